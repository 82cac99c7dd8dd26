package com.appnext.adunits.nativeads

import android.content.Context

import com.appnext.core.AppnextError
import com.appnext.core.UserCallbacks
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.adapter.NexDKAdapter
import com.appnext.nexdk.callbacks.AdCallbacks
import com.appnext.nexdk.callbacks.NativeAdCallback
import com.appnext.nexdk.domain.model.AdUnitType

/**
 * Base class for NativeAd
 */
@Suppress("unused")
abstract class NativeAdsBase : UserCallbacks {

    /**
     * Caps the list handed to onNativeAdsReceivedSuccessful. Zero yields an empty list, and a
     * negative value makes take throw.
     */
    protected var maximumAdsCount: Int = MAX_RESULTS
    private var placementId: String = ""
    private var postback: String = ""
    private var category: String = ""
    private var lockCat: String = ""
    private var searchByPackage: String = ""

    companion object {
        private const val MAX_RESULTS = 20

        internal fun sendImpressionList(bannerIds: List<String>, placementId: String) {
            AppnextSDK.getInstance().getSdkRepository().sendImpressionList(bannerIds, placementId)
        }

        internal fun sendClickAndOpen(bannerId: String, placementId: String) {
            AppnextSDK.getInstance().getSdkRepository().sendClickAndOpen(bannerId, placementId)
        }

        internal fun sendImpression(bannerId: String, placementId: String) {
            AppnextSDK.getInstance().getSdkRepository().sendImpression(bannerId, placementId)
        }
    }

    /**
     * Set the category for Native ads.
     * @param category Category to specify the app type you are looking for.
     *
     * Stored setters such as this one are read only when loadAds builds the next request. Changing
     * them does not affect a load already in flight.
     */
    open fun setCategories(category: String) {
        this.category = category
    }

    /**
     * Set the maximum number of Native ads you want to show.
     * @param max maximum number of Native ads you want to show. (default 20)
     */
    open fun setMaxResults(max: Int = MAX_RESULTS) {
        this.maximumAdsCount = max
    }

    /**
     * Set Placement ID in order to differentiate between various placements in the app
     * @param placementId Placement unique ID
     */
    open fun setPlacementId(placementId: String) {
        this.placementId = placementId
    }

    /**
     * Set the postback parameter sent along with the ad request.
     * @param postback a query string to pass additional parameters
     */
    open fun setPostBack(postback: String) {
        this.postback = postback
    }

    /**
     * Set search specific apps based on the package passed
     * @param packageName - To search for a specific app based on the package name
     */
    open fun setSearchByPackage(packageName: String) {
        this.searchByPackage = packageName
    }

    /**
     * Set lock specific categories for this Native
     * @param lockCat - Lock specific categories for this Native
     */
    open fun setSpecificCategories(lockCat: String) {
        this.lockCat = lockCat
    }

    /**
     * Load ads from server asynchronously. Before you can show the native ads, you must call this method.
     * @param callbacks - Implement the callbacks to get notified regarding the result of the native ads request.
     * @param postback - a query string to pass additional parameters. If not empty, it overwrites the value set with setPostBack.
     * @param placementId - Placement unique ID. If not empty, it overwrites the ID set with setPlacementId.
     * @param searchKeyWord - Search specific apps based on the search keywords passed.
     */
    @JvmOverloads
    fun loadAds(context: Context, callbacks: NativeAdCallback? = null, postback: String? = "", placementId: String = this.placementId, searchKeyWord: String = "") {
        // Any Throwable raised while starting the load is passed to the callback as an error.
        try {
            AppLogger.startTimer()
            // Loading lazily initializes the SDK, so callers may skip explicit initialization.
            if (AppnextSDK.getInstance().isInitialized().not()) {
                AppLogger.e("NATIVE_ADS", "SDK not Initialized initializing")
                AppnextSDK.getInstance().initialize(context)
            }

            // Only non-empty arguments overwrite stored values. Once written, they persist for
            // later loads that pass empty values.
            if (placementId.isNotEmpty()) this.placementId = placementId
            if (!postback.isNullOrEmpty()) this.postback = postback
            AppLogger.logTimerEvent("loadAds")
            NexDKAdapter.loadByAdUnit(context, this.placementId, this.postback, object : AdCallbacks {
                override fun onAdsLoadedSuccessfully() {
                    AppLogger.d("NATIVE_ADS", "onAdsLoadedSuccessfully")
                    // Filtering uses the stored placement the load was made for.
                    val apps = NexDKAdapter.getNativeFilteredAds(context, AdUnitType.NativeAds, this@NativeAdsBase.placementId)
                    // Example: 30 filtered ads with the default cap of 20 deliver the first 20.
                    callbacks?.onNativeAdsReceivedSuccessful(apps.take(maximumAdsCount))
                    AppLogger.d("NATIVE_ADS", "apps = $apps")
                }

                override fun onAdsLoadedError(error: AppnextError) {
                    AppLogger.d("NATIVE_ADS", "onAdsLoadedError error = $error")
                    callbacks?.onNativeAdsReceivedError(error)
                }

                override fun onViewLoadedSuccessfully() {
                    AppLogger.d("NATIVE_ADS", "onViewLoadedSuccessfully")
                }

                // Clicks and impressions are not reported through these handlers; they stay empty.
                override fun onAdClicked(packageName: String) {
                }

                override fun onAdImpressionReceived(packageName: String) {
                }

                override fun onViewError(error: AppnextError) {
                }

            }, AdUnitType.NativeAds, null, category, lockCat, searchByPackage, searchKeyWord)

        } catch (e: Throwable) {
            callbacks?.onNativeAdsReceivedError(AppnextError(e.message.toString()))
        }
    }
}
