// Stand-in for the AppLovin MAX SDK (not served): a loaded ad.
package com.applovin.mediation;

/**
 * Declares none of the SDK's getters, such as getAdUnitId.
 */
public interface MaxAd {
}
