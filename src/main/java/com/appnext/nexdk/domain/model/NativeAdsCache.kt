/*
 * Six string fields for one ad entry, each defaulting to an empty string.
 */
package com.appnext.nexdk.domain.model

data class NativeAdsCache(
    val androidPackage: String = "",
    val campaignGoal: String = "",
    val bannerId: String = "",
    val market_url: String = "",
    val pixelImp: String = "",
    val urlApp: String = "",
)
