/*
 * Coordinates rewarded video ads from several networks for one screen. loadAds asks every network
 * for an ad; each network's listener sets its ready flag and calls onReady, and showAd later picks
 * the first ready network in the fixed order AdColony, Unity, AppLovin. While an ad is on screen,
 * showing, rewarded and activeToken track that attempt, and a two-minute timer pays error coins if
 * the ad closes without a reward. The base onResult throws and onReady casts this to
 * MainAdManager, so in practice only that subclass can be used.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.chartboost.sdk.Chartboost;
import com.lanbeza.freecryptotokenbtc.MainActivity;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AdManager implements IUnityAdsInitializationListener, MaxRewardedAdListener {
    public final Activity activity;
    public final Context context;
    //ADCOLONY
    public AdColonyInterstitial colonyAd;
    //UNITYADS
    public UnityLoadListener unityLoadListener;
    public UnityShowListener unityShowListener;
    //APPLOVIN
    public MaxRewardedAd rewardedAd;
    public int retryCount;
    public MaxInterstitialAd interstitialAd;
    public int interstitialRetryCount;
    public boolean newsMode = false;
    public boolean videoLoaded = false;
    public boolean colonyReady = false;
    public boolean rewardedReady = false;
    public boolean unityReady = false;
    public String activeToken = "";
    public boolean showing = false;
    public boolean rewarded = false;
    public int loadErrors = 0;

    // once the ad is no longer showing and no reward came in, the user still gets the error coins
    public final CountDownTimer timer = new CountDownTimer(120000, 5000) {
        @Override
        public void onTick(long l) {
            if(!showing && !rewarded) {
                onResult(100, activeToken, true);
                cancel();
            }
        }

        @Override
        public void onFinish() {
            if(!showing && !rewarded) {
                onResult(100, activeToken, true);
            }
        }
    };

    /**
     * Network ids double as indexes into PREF_CODES for generateToken; INTERSTITIALCLOSED shares
     * the value 4 with another network id, and ADBREAKTIME and FAILTOREWARD are only result codes,
     * outside the range of PREF_CODES.
     */
    public static final int COLONY = 0;
    public static final int UNITYADS = 1;
    public static final int CHARTBOOST = 2;
    public static final int APPLOVIN = 3;
    public static final int FACEBOOK = 4;
    public static final int INTERSTITIALCLOSED = 4;
    public static final int ADBREAKTIME = 5;
    public static final int FAILTOREWARD = 6;
    private static final String[] PREF_CODES = {"ADCC" , "UNAD", "CCBB", "APLV", "FFBB"};

    public AdManager(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Subclasses must override this; netId is the paying network, a result code such as
     * ADBREAKTIME or FAILTOREWARD, or 100 from the timer, and isErrorCoins marks a payout without
     * a confirmed reward.
     */
    public void onResult(int netId, String token, boolean isErrorCoins){
        throw new NullPointerException();
    }

    /**
     * Builds a 16-character token: positions 0, 4, 8 and 12 take the four characters of
     * PREF_CODES[netId] in order, and the other 12 positions are random picks from the 36 digits
     * and lowercase letters. netId must be 0 to 4, otherwise the array lookup throws.
     */
    public static String generateToken(int netId) {
        int charIndex = 0;
        char[] idChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'q', 'w', 'e',
                'r', 't', 'y', 'u', 'i', 'o', 'p', 'a', 's', 'd', 'f', 'g', 'h', 'j',
                'k', 'l', 'z', 'x', 'c', 'v', 'b', 'n', 'm'};
        StringBuilder fakeToken = new StringBuilder(16);
        Random rand = new Random();

        //generate fake token
        for(int i = 0; i < 16; i++) {
            if(i == 0 || i == 4 || i == 8 || i == 12) {
                fakeToken.append(PREF_CODES[netId].charAt(charIndex));
                charIndex++;
            } else {
                fakeToken.append(idChar[rand.nextInt(idChar.length)]);
            }
        }

        return fakeToken.toString();
    }

    /**
     * Any id not listed, COLONY included, falls back to the "ADCOLONY: " prefix.
     */
    public static void log(int netId, String msg) {
        String networkName = "ADCOLONY: ";
        switch (netId) {
            case APPLOVIN: networkName = "APPLOVIN: ";
                break;
            case FACEBOOK: networkName = "FACEBOOK: ";
                break;
            case CHARTBOOST: networkName = "CHARTBOOST: ";
                break;
            case UNITYADS: networkName = "UNITYADS: ";
                break;
        }
        Log.d("ADSMANAGER", networkName + msg);
    }

    /**
     * Each successful branch sets a fresh activeToken, clears rewarded, sets showing and starts
     * the timer before handing over to the network SDK, and then clears that network's flag so the
     * same ad is not offered twice. If nothing is ready, onResult gets ADBREAKTIME with error
     * coins set. rewardedAd must already be assigned, because it is dereferenced whenever AdColony
     * and Unity are not ready.
     */
    public final void showAd() {
        if(colonyReady) {
            // An expired or missing AdColony ad clears its flag and recurses, so the call falls
            // through to Unity, AppLovin or ADBREAKTIME.
            if(colonyAd == null || colonyAd.isExpired()) {
                log(COLONY, "video not ready, changing adnetwork");
                colonyReady = false;
                showAd();
            } else  {
                log(COLONY, "Displaying Ad");
                activeToken = generateToken(COLONY);
                rewarded = false;
                showing = true;
                timer.start();
                colonyAd.show();
            }
            colonyReady = false;
        } else if(unityReady) {
            if(unityReady) {
                log(UNITYADS, "Displaying Ad");
                activeToken = generateToken(UNITYADS);
                rewarded = false;
                showing = true;
                timer.start();
                UnityAdsShowOptions showOptions = new UnityAdsShowOptions();
                UnityAds.show(activity, "claimToken", showOptions, unityShowListener);
            } else {
                log(UNITYADS, "video not ready, changing adnetwork");
                showAd();
            }
            unityReady = false;
        } else if(rewardedAd.isReady() && rewardedReady) {
            rewardedReady = false;
            if(rewardedAd.isReady()) {
                activeToken = generateToken(APPLOVIN);
                rewarded = false;
                showing = true;
                timer.start();
                rewardedAd.showAd();
                log(APPLOVIN, "Displaying Rewarded Ad");
            } else {
                log(APPLOVIN, "video not ready, changing adnetwork");
                showAd();
            }
            rewardedReady = false;
        } else {
            onResult(ADBREAKTIME, "", true);
        }
    }

    /**
     * Runs after any network reports a loaded ad; newsMode, which MainAdManager sets before a
     * follow-up load, decides whether the news offer or the video button is refreshed.
     */
    public final void onReady() {
        if(newsMode) {
            ((MainAdManager) this).mainActivity.showEarnMoreForNews();
        } else {
            MainActivity.refreshVideoButton(((MainAdManager) this).mainActivity);
        }
    }

    /**
     * Resets the load state and fires requests to every network at once; results come back
     * asynchronously through the listeners. Unity only loads once initialization completes, so
     * unityLoadListener and rewardedAd must be assigned before this runs.
     */
    public final void loadAds() {
        Log.d("ADSMANAGER", "Loading news ads...");
        videoLoaded = false;
        newsMode = false;
        loadErrors = 0;

        colonyAd = null;
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID",
                new AdColonyListener(this));

        UnityAds.initialize(context, "YOUR_UNITY_GAME_ID", false, this);

        Chartboost.cacheRewardedVideo("Home Screen");
        rewardedAd.loadAd();
    }

    /**
     * Second step of the Unity chain started in loadAds: the placement is loaded only after the
     * SDK reports initialization.
     */
    @Override
    public void onInitializationComplete() {
        UnityAds.load("claimToken", unityLoadListener);
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError e, String s) {
        Log.e("UnityAdsExample", "Unity Ads initialization failed with error: [" + e + "] " + s );
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryCount = 0;
        log(APPLOVIN, "video loaded");
        videoLoaded = true;
        // Setting -100 after a success keeps the counter negative through as many as 99 later
        // failures, matching the Unity load path.
        loadErrors = -100;
        rewardedReady = true;

        onReady();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * A replacement load starts right away, and clearing showing lets the timer pay error coins
     * unless onUserRewarded already set rewarded.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        rewardedAd.loadAd();
        showing = false;
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        loadErrors++;
        retryCount++;
        // Exponential backoff of 2^min(6, retryCount) seconds, e.g. 2 s, 4 s, 8 s, capped at 64 s
        // from the sixth failure on; onAdLoaded resets retryCount.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        new Handler().postDelayed(() -> rewardedAd.loadAd(), delayMillis);
        Chartboost.cacheRewardedVideo("Home Screen");
    }

    /**
     * Clearing both flags makes the timer's next tick pay error coins, and a fresh load is started
     * for the next attempt.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        showing = false;
        rewarded = false;
        rewardedAd.loadAd();
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    /**
     * Every network's reward path calls this first; setting rewarded and cancelling the timer
     * stops the error-coin payout from coming on top of the real reward.
     */
    public final void markRewarded() {
        rewarded = true;
        showing = false;
        timer.cancel();
        Log.d("ADSMANAGER", "USER SUCESSFULL REWARDED, AdErrorControl Closing...");
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        markRewarded();
        onResult(APPLOVIN, generateToken(APPLOVIN), false);
    }
}
