package com.appnext.adunits.nativeads

import android.content.Context

import androidx.annotation.Keep

import com.appnext.nexdk.callbacks.NativeAdCallback

/**
 * NativeAd loads native ads and reports their impressions and clicks.
 */
@Keep
class NativeAd : NativeAdsBase() {

    /**
     * Load ads from server asynchronously. Before you can show NativeAd, you must call this method.
     * @param placementId - Placement unique ID. Setting this will overwrite the ID set with setPlacementId.
     * @param searchKeyWord - Search specific apps based on the search keywords passed.
     * @param listener - Implement the callbacks to get notified regarding the result of the Native ads request.
     */
    fun loadAds(context: Context, placementId: String, listener: NativeAdCallback? = null, searchKeyWord: String = "") {
        // Null postback keeps the value from setPostBack. An empty placementId keeps the ID from
        // setPlacementId, and an empty searchKeyWord sends no keyword filter.
        loadAds(context,listener,null,placementId = placementId,searchKeyWord = searchKeyWord)
    }

    /**
     * Public entry points that forward to the internal reporters in NativeAdsBase, so apps can
     * report impressions and clicks without holding an instance.
     */
    companion object {
        fun sendImpressionList(bannerIds: List<String>, placementId: String) {
            NativeAdsBase.sendImpressionList(bannerIds, placementId)
        }

        fun sendClickAndOpen(bannerId: String, placementId: String) {
            NativeAdsBase.sendClickAndOpen(bannerId, placementId)
        }

        fun sendImpression(bannerId: String, placementId: String) {
            NativeAdsBase.sendImpression(bannerId, placementId)
        }
    }

    /**
     * These overrides only delegate. Values take effect on the next loadAds call.
     */
    override fun setPostBack(postback: String) {
        super.setPostBack(postback)
    }

    override fun setMaxResults(count: Int) {
        super.setMaxResults(count)
    }

    override fun setCategories(category: String) {
        super.setCategories(category)
    }

    override fun setPlacementId(placementId: String) {
        super.setPlacementId(placementId)
    }

    override fun setSpecificCategories(lockCat: String) {
        super.setSpecificCategories(lockCat)
    }

    override fun setSearchByPackage(packageName: String) {
        super.setSearchByPackage(packageName)
    }

}
