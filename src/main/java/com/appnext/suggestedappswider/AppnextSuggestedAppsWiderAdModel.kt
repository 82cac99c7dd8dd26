/*
 * Describes a suggested apps wider ad as an Ad. TID and AUID come from the given AdUnitType, the
 * placement passes through unchanged, packageName is exposed as sp, and sk is always empty.
 */
package com.appnext.suggestedappswider

import com.appnext.core.Ad
import com.appnext.nexdk.domain.model.AdUnitType

class AppnextSuggestedAppsWiderAdModel(
    placementId: String,
    override val adUnitType: AdUnitType,
    packageName: String? = "",
    override val categories: String? = "",
    override val specificCategories: String? = ""
) : Ad {
    override val VID: String = "3.0.0.12"
    override val TID: String = adUnitType.TID
    override val AUID: String = adUnitType.AUID
    override val placementID: String = placementId
    override val sp: String? = packageName
    override val sk: String = ""
}
