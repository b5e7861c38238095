// Stand-in for the AppLovin MAX SDK (not rebuilt here): an interstitial ad; a show displays and
// hides it.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public final class MaxInterstitialAd extends LoadableAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    @Override
    void play() {
        listener.onAdDisplayed(this);
        // Hidden at once, while MAX keeps the ad on screen until the user closes it.
        listener.onAdHidden(this);
    }
}
