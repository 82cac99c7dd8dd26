/*
 * Lists the three banner sizes, pairing each width and height with a numeric id and an ad unit
 * type.
 */
package com.appnext.adunits.banner

import androidx.annotation.Keep
import com.appnext.nexdk.domain.model.AdUnitType

/**
 * Keep stops code shrinking from removing or renaming the enum.
 */
@Keep
enum class BannerSize(val width: Int, val height: Int, val id: Int, val adUnitType: AdUnitType) {

    /**
     * Small banner (320 x 50).
     */
    SMALL_BANNER(320, 50, 1002, AdUnitType.SmallBanner),

    /**
     * Large banner (320 x 100).
     */
    LARGE_BANNER(320, 100, 1012, AdUnitType.LargeBanner),

    /**
     * Medium rectangle (300 x 250).
     */
    MEDIUM_RECTANGLE(300, 250, 1022, AdUnitType.MediumRectangle),
}
