// Stand-in for the AppLovin MAX SDK (not rebuilt here): the type its listeners are handed.
package com.applovin.mediation;

/**
 * Declares none of the getters of MAX's MaxAd, such as getAdUnitId.
 */
public interface MaxAd {
}
