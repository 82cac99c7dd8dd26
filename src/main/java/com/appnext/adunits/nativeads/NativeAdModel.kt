/*
 * Describes one native ad request as an Ad, holding the placement, categories and the sp and sk
 * values, with TID and AUID derived from the given ad unit type.
 */
package com.appnext.adunits.nativeads

import com.appnext.core.Ad
import com.appnext.nexdk.domain.model.AdUnitType

internal class NativeAdModel(
    placementId: String,
    override val adUnitType: AdUnitType,
    override val categories: String? = "",
    override val specificCategories: String? = "",
    override val sp: String = "",
    override val sk: String = ""
) : Ad {

    override val VID: String = "3.0.0.12"
    /**
     * TID and AUID are computed once, at construction, from adUnitType and never change
     * afterwards.
     */
    override val TID: String = adUnitType.getTID()
    override val AUID: String = adUnitType.getAUID()
    override val placementID: String = placementId

    override fun toString(): String {
        return "NativeAdModel(VID='$VID', TID='$TID', AUID='$AUID', placementID='$placementID', categories=$categories, specificCategories=$specificCategories, sp=$sp, sk=$sk, adUnitType=$adUnitType)"
    }


}
