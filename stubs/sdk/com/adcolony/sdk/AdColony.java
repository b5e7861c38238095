// Stand-in for the AdColony SDK (not rebuilt here): it fills no request, since the app registers
// no AdColony reward callback and a shown AdColony ad could never end.
package com.adcolony.sdk;

public final class AdColony {
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return false;
    }
}
