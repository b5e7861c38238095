// Stand-in for the AdColony SDK (not rebuilt here): a filled interstitial, which this stand-in
// never hands out.
package com.adcolony.sdk;

/**
 * isExpired is always true and show always false, while an AdColony interstitial can be shown
 * until it expires.
 */
public final class AdColonyInterstitial {
    public boolean isExpired() {
        return true;
    }

    public boolean show() {
        return false;
    }
}
