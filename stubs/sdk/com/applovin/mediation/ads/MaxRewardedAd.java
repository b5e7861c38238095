// Stand-in for the AppLovin MAX SDK (not rebuilt here): a load succeeds; a show displays, rewards
// and hides the ad. Each answer comes later on the main thread, as the SDK gives it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public final class MaxRewardedAd implements MaxAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd() {
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd();
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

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
        main.post(() -> {
            listener.onAdDisplayed(this);
            listener.onRewardedVideoStarted(this);
            listener.onRewardedVideoCompleted(this);
            listener.onUserRewarded(this, new MaxReward() { });
            listener.onAdHidden(this);
        });
    }
}
