// Stand-in for the AppLovin SDK (not rebuilt here): the size of a banner.
package com.applovin.sdk;

public enum AppLovinAdSize {
    BANNER
}
