/*
 * Holds one app record as read-only values. Every field is a String that defaults to empty, except
 * creatives, a list of CreativeItem that defaults to an empty list. So an instance can be built
 * with no arguments, and equality, copy and toString cover every constructor property.
 */
package com.appnext.nexdk.domain.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class AppnextNativeApp(
    val androidPackage: String = "",
    val campaignGoal: String = "",
    val bannerId: String = "",
    val ecpm: String = "",
    val market_url: String = "",
    val campaignId: String = "",
    val categories: String = "",
    val revenueType: String = "",
    val title: String = "",
    val desc: String = "",
    val urlImg: String = "",
    val urlImgWide: String = "",
    val buttonText: String = "",
    val urlVideo: String = "",
    val urlVideoHigh: String = "",
    val urlVideo30Sec: String = "",
    val urlVideo30SecHigh: String = "",
    val storeRating: String = "",
    val storeDownloads: String = "",
    val developer_info: String = "",
    val advertiser_name: String = "",
    val advertiser_entity: String = "",
    val advertiser_website: String = "",
    val inn: String = "",
    val token: String = "",
    val storeTotalReviews: String = "",
    val creatives: List<CreativeItem> = emptyList()
)
