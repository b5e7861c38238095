/*
 * Handles events for the AppLovin interstitial in AdManager.interstitialAd. Displaying it counts
 * as the result at once: onResult gets INTERSTITIALCLOSED and a token whose prefix comes from
 * PREF_CODES[4]. Load failures retry with the same 2^min(6, n) second backoff as rewarded ads,
 * using interstitialRetryCount, which this listener never resets.
 */
package app.ads;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import java.util.concurrent.TimeUnit;

public final class AppLovinInterstitialListener implements MaxAdListener {
    public final AdManager manager;

    public AppLovinInterstitialListener(MainAdManager mainAdManager) {
        this.manager = mainAdManager;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        AdManager.log(AdManager.APPLOVIN, "interstitial loaded");
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        manager.onResult(AdManager.INTERSTITIALCLOSED, AdManager.generateToken(AdManager.INTERSTITIALCLOSED), false);
    }

    @Override
    public void onAdHidden(MaxAd ad) {}

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        manager.interstitialRetryCount++;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, manager.interstitialRetryCount)));
        new Handler().postDelayed(() -> manager.interstitialAd.loadAd(), delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        manager.interstitialAd.loadAd();
    }
}
