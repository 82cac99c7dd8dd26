/*
 * Holds one banner ad's request fields, copying TID and AUID from the given ad unit type at
 * construction and fixing VID.
 */
package com.appnext.adunits.banner

import com.appnext.core.Ad
import com.appnext.nexdk.domain.model.AdUnitType

class BannerAdModel(
    placementId: String,
    override val adUnitType: AdUnitType,
    override val categories: String? = "",
    override val specificCategories: String? = "",
    sp: String = "",
    override val sk: String = "",
) : Ad {
    override val VID: String = "3.0.0.12"
    override val TID: String = adUnitType.TID
    override val AUID: String = adUnitType.AUID
    override val placementID: String = placementId
    /**
     * This is nullable to match the override, though the constructor always passes a non-null
     * value.
     */
    override val sp: String? = sp

    override fun toString(): String {
        return "BannerAdModel(VID='$VID', TID='$TID', AUID='$AUID', placementID='$placementID', categories=$categories, specificCategories=$specificCategories, sp=$sp, sk=$sk, adUnitType=$adUnitType)"
    }
}
