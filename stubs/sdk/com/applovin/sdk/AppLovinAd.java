// Stand-in for the AppLovin SDK (not rebuilt here): a received ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
