/*
 * Maps each of six ad unit kinds to fixed string codes, a width and height pair, and a readable
 * name. Each method is an exhaustive when over the sealed subtypes, so a new subtype will not
 * compile until all four handle it.
 */
package com.appnext.nexdk.domain.model

import com.appnext.adunits.banner.BannerSize

sealed class AdUnitType {
    object SmallBanner : AdUnitType()
    object LargeBanner : AdUnitType()
    object MediumRectangle : AdUnitType()
    object NativeAds : AdUnitType()
    object SuggestedApps : AdUnitType()
    object None : AdUnitType()

    /**
     * Every kind except None yields the same code "302"; None yields the literal "None".
     */
    fun getTID(): String {
        return when (this) {
            is SmallBanner -> "302"
            is LargeBanner -> "302"
            is MediumRectangle -> "302"
            is NativeAds -> "302"
            is SuggestedApps -> "302"
            is None -> "None"
        }
    }

    fun getAUID(): String {
        return when (this) {
            is SmallBanner -> "1002"
            is LargeBanner -> "1012"
            is MediumRectangle -> "1022"
            is SuggestedApps -> "1202"
            is NativeAds -> "1302"
            is None -> "None"
        }
    }

    /**
     * Banner kinds copy width and height from the matching BannerSize constant; NativeAds gives 0
     * by 0, and SuggestedApps and None share a fixed 300 by 250.
     */
    fun getDimensions(): Pair<Int, Int> {
        return when (this) {
            is SmallBanner -> Pair(
                BannerSize.SMALL_BANNER.width,
                BannerSize.SMALL_BANNER.height
            )

            is LargeBanner -> Pair(
                BannerSize.LARGE_BANNER.width,
                BannerSize.LARGE_BANNER.height
            )

            is MediumRectangle -> Pair(
                BannerSize.MEDIUM_RECTANGLE.width,
                BannerSize.MEDIUM_RECTANGLE.height
            )

            is NativeAds -> Pair(
                0,
                0
            )

            is SuggestedApps -> Pair(300, 250)
            is None -> Pair(300, 250)
        }
    }

    /**
     * A plain object would otherwise print its class name plus a hash, so this returns the bare
     * subtype name.
     */
    override fun toString(): String {
        return when (this) {
            is SmallBanner -> "SmallBanner"
            is LargeBanner -> "LargeBanner"
            is MediumRectangle -> "MediumRectangle"
            is NativeAds -> "NativeAds"
            is SuggestedApps -> "SuggestedApps"
            is None -> "None"
        }
    }
}
