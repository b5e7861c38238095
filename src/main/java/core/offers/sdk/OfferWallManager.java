/*
 * A single, eagerly created instance holds public, mutable settings that the offer wall's tasks
 * and screens read directly. serverUrl and userId must be set before a task is built, because
 * ApiTask copies them into its URL at construction.
 */
package core.offers.sdk;

import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The offer wall's settings, shared by its screens: the colours they use, the server and user
 * that its tasks ask for, and the preferences that keep the surveys' cache (none: no cache).
 */
public final class OfferWallManager {
    private static final OfferWallManager INSTANCE = new OfferWallManager();

    public int accentColor = Color.parseColor("#F5A623");
    public int foregroundColor = Color.parseColor("#6200EE");
    public SharedPreferences preferences;
    /** The offer wall's server, by default the one that the system property "api.url" names. */
    public String serverUrl = System.getProperty("api.url");
    public String userId;
    public long lastResumedAt;

    public static OfferWallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records the resume time in epoch milliseconds.
     */
    public void onActivityResumed() {
        lastResumedAt = System.currentTimeMillis();
    }
}
