/*
 * Holds the shortlink screen that a clicked row is handed to. The activity is fixed when the
 * object is built and is exposed as a public final field.
 */
package app.shortlink;

import app.adapter.ShortlinkListener;

import com.lanbeza.freecryptotokenbtc.User.ShortlinkActivity;

/**
 * The shortlink screen's listener: ClickDispatcher generates the clicked row's link for its
 * activity.
 */
public final class ShortlinkDispatcher implements ShortlinkListener {
    public final ShortlinkActivity activity;

    public ShortlinkDispatcher(ShortlinkActivity activity) {
        this.activity = activity;
    }
}
