/*
 * Chartboost events for the shared manager: a cached rewarded video only sets videoLoaded and
 * refreshes the screen, and showAd has no Chartboost branch, while a completed video is paid like
 * the other networks.
 */
package app.ads;

import com.chartboost.sdk.ChartboostDelegate;

public final class ChartboostAdapter extends ChartboostDelegate {
    public final AdManager ads;

    public ChartboostAdapter(MainAdManager adsManager) {
        this.ads = adsManager;
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        AdManager.log(AdManager.CHARTBOOST, "video loaded");
        ads.videoLoaded = true;
        ads.onReady();
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        ads.markRewarded();
        ads.onResult(AdManager.CHARTBOOST, AdManager.generateToken(AdManager.CHARTBOOST), false);
    }
}
