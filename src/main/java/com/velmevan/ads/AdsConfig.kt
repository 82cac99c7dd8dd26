/*
 * Holds one key string and, for the only AdNetwork value, a map from ad format names such as
 * banner or rewarded to unit ID strings.
 */
package com.velmevan.ads

object AdsConfig {
    enum class AdNetwork { APPLOVIN }

    const val APPLOVIN_SDK_KEY = "YOUR_APPLOVIN_SDK_KEY"

    val adNetworkConfigs: Map<AdNetwork, Map<String, String>> = mapOf(
        AdNetwork.APPLOVIN to mapOf(
            "app_open" to "YOUR_APP_OPEN_AD_UNIT_ID",
            "banner" to "YOUR_BANNER_AD_UNIT_ID",
            "interstitial" to "YOUR_INTERSTITIAL_AD_UNIT_ID",
            "rewarded" to "YOUR_REWARDED_AD_UNIT_ID",
            "native" to "YOUR_NATIVE_AD_UNIT_ID"
        )
    )
}
