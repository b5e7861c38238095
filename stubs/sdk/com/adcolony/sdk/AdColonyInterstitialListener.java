// Stand-in for the AdColony SDK (not rebuilt here): the listener of an interstitial request.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
