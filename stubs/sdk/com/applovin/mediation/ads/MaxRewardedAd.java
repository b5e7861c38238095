// Stand-in for the AppLovin MAX SDK (not rebuilt here): a rewarded ad; a show displays, rewards and
// hides it.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAd extends LoadableAd<MaxRewardedAdListener> {
    private MaxRewardedAd() {
    }

    /**
     * A new ad on each call, with both arguments ignored, while MAX hands back one shared instance
     * per ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd();
    }

    @Override
    void play() {
        listener.onAdDisplayed(this);
        listener.onRewardedVideoStarted(this);
        listener.onRewardedVideoCompleted(this);
        listener.onUserRewarded(this, new MaxReward() { });
        listener.onAdHidden(this);
    }
}
