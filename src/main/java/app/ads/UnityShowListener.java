/*
 * Handles the end of a Unity ad. A show failure clears the Unity flag and calls showAd again,
 * which falls through to the next ready network or to ADBREAKTIME. On completion, markRewarded
 * runs for every state and cancels the error-coin timer. COMPLETED then pays with a fresh Unity
 * token, SKIPPED or a null state goes to FAILTOREWARD, and any other state produces no result.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityShowListener implements IUnityAdsShowListener {
    public final AdManager manager;

    public UnityShowListener(MainAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUnityAdsShowFailure(String unityAdsPlacementInstanceId, UnityAds.UnityAdsShowError error, String message) {
        manager.unityReady = false;
        manager.showAd();
    }
    @Override
    public void onUnityAdsShowStart(String unityAdsPlacementInstanceId) { }
    @Override
    public void onUnityAdsShowClick(String unityAdsPlacementInstanceId) { }
    @Override
    public void onUnityAdsShowComplete(String unityAdsPlacementInstanceId, UnityAds.UnityAdsShowCompletionState state) {
        manager.unityReady = false;
        manager.markRewarded();
        if(state == null) {
            manager.onResult(AdManager.FAILTOREWARD, "", false);
            return;
        }

        if (state .equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
            manager.onResult(AdManager.UNITYADS, AdManager.generateToken(AdManager.UNITYADS), false);
        } else if(state.equals(UnityAds.UnityAdsShowCompletionState.SKIPPED)) {
            manager.onResult(AdManager.FAILTOREWARD, "", false);
        }
    }
}
