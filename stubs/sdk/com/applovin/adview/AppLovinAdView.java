// Stand-in for the AppLovin SDK (not rebuilt here): a banner view; loading receives a banner, later
// on the main thread, as the SDK gives it.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View implements AppLovinAd {
    private AppLovinAdLoadListener listener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports a fill, passing the view itself as the ad, and draws nothing; AppLovin's view
     * loads a real banner and may call failedToReceiveAd instead.
     */
    public void loadNextAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(this));
    }
}
