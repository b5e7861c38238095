/*
 * Receives Unity load results for the "claimToken" placement. A load marks Unity ready for showAd,
 * sets loadErrors to -100 as the AppLovin path does, and refreshes the screen through onReady. A
 * failure only counts the error and clears the flag; there is no retry here.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityLoadListener implements IUnityAdsLoadListener {
    public final AdManager manager;

    public UnityLoadListener(MainAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        AdManager.log(AdManager.UNITYADS, "VIDEO LOADED");
        manager.unityReady = true;
        manager.videoLoaded = true;
        manager.loadErrors = -100;

        manager.onReady();
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        AdManager.log(AdManager.UNITYADS, "Fail to load video ad");
        manager.loadErrors++;
        manager.unityReady = false;
    }
}
