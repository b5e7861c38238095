/*
 * When AdColony fills the interstitial request, the returned ad is stored on the shared AdManager
 * and marked ready for showAd, and onReady then updates the screen.
 */
package app.ads;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;

public final class AdColonyListener extends AdColonyInterstitialListener {
    public final AdManager manager;

    public AdColonyListener(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        AdManager.log(AdManager.COLONY, "video loaded");
        manager.videoLoaded = true;
        manager.colonyReady = true;
        manager.colonyAd = adColonyInterstitial;

        manager.onReady();
    }
}
