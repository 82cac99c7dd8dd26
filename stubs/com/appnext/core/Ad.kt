// Stand-in for the AppNext core ad SDK (not served): an ad request, with the fields the SDK's
// repository reads.
package com.appnext.core

import com.appnext.nexdk.domain.model.AdUnitType

open class Ad(val placementID: String, val adUnitType: AdUnitType) {
    var tid: String = adUnitType.getTID()
    var vid: String = ""
    var categories: String? = null
    var specificCategories: String? = null
    var sp: String? = null
    var sk: String? = null
    val auid: String get() = adUnitType.getAUID()

    /** Cached apps serve this ad only when they were fetched with the same request parameters. */
    fun shouldGetCache(params: String): Boolean =
        params == listOf(tid, vid, categories, specificCategories, sp, sk).joinToString("|")
}
