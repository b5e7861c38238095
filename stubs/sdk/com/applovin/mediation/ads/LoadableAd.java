// Stand-in for the AppLovin MAX SDK (not rebuilt here): what its full-screen ads share. A load
// succeeds; a show plays the ad's callbacks. Each answer comes later on the main thread, as the
// SDK gives it.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class LoadableAd<L extends MaxAdListener> implements MaxAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    L listener;
    private boolean ready;

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here, while MAX can report a failed load through onAdLoadFailed.
     */
    public void loadAd() {
        main.post(() -> {
            ready = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        main.post(this::play);
    }

    /** The callbacks of a shown ad, from display to hiding. */
    abstract void play();
}
