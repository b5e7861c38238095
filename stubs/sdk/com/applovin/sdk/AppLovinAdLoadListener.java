// Stand-in for the AppLovin SDK (not rebuilt here): the listener of a banner's load.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
