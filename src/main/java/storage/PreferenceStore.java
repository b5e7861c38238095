/*
 * Reads and writes strings in one private SharedPreferences file, fetched again from the passed
 * context on every call, so the class holds no state of its own.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored strings, kept in one private preferences file. A missing key reads as "".
 */
public final class PreferenceStore {
    private static final String FILE_NAME = "ecoins_btc";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The only way to tell an absent key from one stored with the default value.
     */
    public static boolean hasString(Context context, String key) {
        return preferences(context).contains(key);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * The value comes before the key. apply writes to disk in the background, but the in-memory
     * value is readable at once.
     */
    public static void putString(Context context, String value, String key) {
        preferences(context).edit().putString(key, value).apply();
    }
}
