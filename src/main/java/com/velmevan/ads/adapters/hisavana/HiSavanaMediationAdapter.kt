/*
 * Connects AppLovin MAX mediation to the HiSavana SDK for banner, interstitial, rewarded and
 * native ads. Each load method reads the placement id from the response parameters and fails at
 * once with INVALID_CONFIGURATION when it is blank. Otherwise it posts work to the UI thread,
 * where a HiSavana ad object is built, given an AdListener that forwards SDK callbacks to the
 * matching MAX listener, and stored in a field that the show methods and onDestroy later read. SDK
 * initialization is shared by every adapter instance through a companion flag guarded by a lock.
 * Native ads are wrapped in HiSavanaMaxNativeAd, which puts the SDK view into MAX's container only
 * when MAX renders it.
 */
package com.velmevan.ads.adapters.hisavana

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.cloud.hisavana.sdk.api.adx.TBannerView
import com.cloud.hisavana.sdk.api.adx.TInterstitial
import com.cloud.hisavana.sdk.api.adx.TNative
import com.cloud.hisavana.sdk.api.adx.TRewarded
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.api.listener.AdListener
import com.cloud.hisavana.sdk.api.view.TNativeView
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode

/**
 * Each instance keeps at most one ad object per format, and a new load of the same format
 * overwrites the stored reference.
 */
class HiSavanaMediationAdapter(sdk: AppLovinSdk) : MediationAdapterBase(sdk), MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter, MaxNativeAdAdapter {

    companion object {
        private const val TAG = "HiSavanaMedAdapter"

        /**
         * Volatile so that the unlocked check in initialize sees a write made on the UI thread
         * under the lock; it becomes true only after AdManager.init returns without throwing.
         */
        @Volatile private var isSdkInitialized = false
        private val initLock = Any()

        /**
         * Called only from the block that initialize posts with runOnUiThread. The flag is checked
         * again under the lock because two initialize calls can both pass the unlocked check
         * before either posted block runs; the second block then reports success without calling
         * AdManager.init again.
         */
        private fun initializeSdkOnUi(
            onCompletionListener: MaxAdapter.OnCompletionListener,
            appId: String,
            activity: Activity
        ) {
            synchronized(initLock) {
                if (isSdkInitialized) {
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
                    return
                }

                try {
                    Log.d(TAG, "Initializing HiSavana SDK with App ID: $appId")
                    // Debug logging, test requests and the monkey setting are all turned off, and
                    // image-load optimization is turned on.
                    val config = AdManager.AdConfigBuilder()
                        .setAppId(appId)
                        .setDebug(false)
                        .setShouldOptimizeImageLoading(true)
                        .testRequest(false)
                        .setMonkey(false)
                        .build()

                    // Passes the application context rather than the Activity that MAX supplied.
                    AdManager.init(activity.applicationContext, config)
                    // The flag is set only after init returns, so a throwing init leaves it false
                    // and a later initialize call tries again.
                    isSdkInitialized = true
                    Log.i(TAG, "HiSavana SDK initialized successfully.")

                    onCompletionListener.onCompletion(
                        MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS,
                        null
                    )
                } catch (t: Throwable) {
                    // Any Throwable, Errors included, is reported as INITIALIZED_FAILURE; a null
                    // message makes the text end in "null".
                    val errorMsg = "HiSavana SDK init failed: ${t.message}"
                    Log.e(TAG, errorMsg, t)
                    onCompletionListener.onCompletion(
                        MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                        errorMsg
                    )
                }
            }
        }
    }

    /**
     * Both versions are fixed literals reported to MAX, not values read from the SDK.
     */
    override fun getSdkVersion(): String = "3.5.1.2"
    override fun getAdapterVersion(): String = "3.5.1.2.0" 

    /**
     * These fields are assigned only inside blocks run through runOnUiThread, and show and destroy
     * also read them there.
     */
    private var bannerView: TBannerView? = null
    private var interstitialAd: TInterstitial? = null
    private var rewardedAd: TRewarded? = null
    private var nativeAd: TNative? = null
    private var nativeAdView: TNativeView? = null

    override fun initialize(
        parameters: MaxAdapterInitializationParameters,
        activity: Activity,
        onCompletionListener: MaxAdapter.OnCompletionListener
    ) {
        // This is a fast path without the lock; a race here is settled by the locked check in
        // initializeSdkOnUi.
        if (isSdkInitialized) {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
            return
        }

        // A missing "app_id" key yields null, which the blank check below treats as a failure.
        val appId = parameters.serverParameters.getString("app_id", null)
        if (appId.isNullOrBlank()) {
            Log.e(TAG, "HiSavana App ID is missing from server parameters.")
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, "Missing App ID")
            return
        }

        // Returns before initialization finishes; the completion listener is called later from the
        // UI-thread block.
        AppLovinSdkUtils.runOnUiThread { initializeSdkOnUi(onCompletionListener, appId, activity) }
    }

    /**
     * Goes through runOnUiThread like the loads, so the ad fields are only touched from that path.
     */
    override fun onDestroy() {
        AppLovinSdkUtils.runOnUiThread { destroyAdsOnUi() }
    }

    /**
     * Each object is destroyed and then cleared, so a show call after this finds null and reports
     * AD_NOT_READY. The native view is released separately from its loader.
     */
    private fun destroyAdsOnUi() {
        bannerView?.destroy()
        bannerView = null

        interstitialAd?.destroy()
        interstitialAd = null

        rewardedAd?.destroy()
        rewardedAd = null

        nativeAd?.destroy()
        nativeAd = null

        nativeAdView?.destroy()
        nativeAdView = null
    }

    // -------------------------------------------------------------------------
    // Banner
    // -------------------------------------------------------------------------
    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters,
        adFormat: MaxAdFormat,
        activity: Activity,
        listener: MaxAdViewAdapterListener
    ) {
        // A null or blank placement fails synchronously, before any UI-thread work is posted.
        val placementId = parameters.thirdPartyAdPlacementId
        if (placementId.isNullOrBlank()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        AppLovinSdkUtils.runOnUiThread {
            loadAdViewAdOnUi(activity, placementId, listener)
        }
    }

    private fun loadAdViewAdOnUi(
        activity: Activity,
        placementId: String,
        listener: MaxAdViewAdapterListener
    ) {
        try {
            val tBannerView = TBannerView(activity, placementId)
            // Stored before loadAd, so onDestroy can release the view even if no load callback
            // ever arrives.
            this.bannerView = tBannerView

            tBannerView.setListener(object : AdListener() {
                override fun onAdLoaded(adInfos: MutableList<TaNativeInfo>?) {
                    // The banner view itself is handed to MAX as the ad view once the SDK reports
                    // a load.
                    listener.onAdViewAdLoaded(tBannerView)
                }
                override fun onError(error: TaErrorCode?) {
                    listener.onAdViewAdLoadFailed(toMaxError(error))
                }
                override fun onAdClicked() {
                    listener.onAdViewAdClicked()
                }
                override fun onImpression() {
                    // A banner impression is reported as displayed; this listener forwards no
                    // close or hidden event.
                    listener.onAdViewAdDisplayed()
                }
            })
            tBannerView.loadAd()
        } catch (t: Throwable) {
            // Only catches exceptions thrown while building the view or starting loadAd; later
            // asynchronous errors arrive through onError.
            listener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR)
        }
    }

    // -------------------------------------------------------------------------
    // Interstitial
    // -------------------------------------------------------------------------
    override fun loadInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener
    ) {
        val placementId = parameters.thirdPartyAdPlacementId
        if (placementId.isNullOrBlank()) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        AppLovinSdkUtils.runOnUiThread {
            loadInterstitialAdOnUi(placementId, listener)
        }
    }

    private fun loadInterstitialAdOnUi(placementId: String, listener: MaxInterstitialAdapterListener) {
        // The interstitial is built from the placement id alone, without the Activity.
        val ad = TInterstitial(placementId)
        ad.setListener(object : AdListener() {
            override fun onAdLoaded(adInfos: MutableList<TaNativeInfo>?) = listener.onInterstitialAdLoaded()
            override fun onError(error: TaErrorCode?) = listener.onInterstitialAdLoadFailed(toMaxError(error))
            override fun onAdClicked() = listener.onInterstitialAdClicked()
            override fun onAdShow() = listener.onInterstitialAdDisplayed()
            override fun onAdClosed(adInfo: TaNativeInfo?) = listener.onInterstitialAdHidden()
        })
        ad.loadAd()
        
        // Assigned after loadAd has started; showInterstitialAdOnUi depends on this field.
        interstitialAd = ad 
    }

    override fun showInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener
    ) {
        AppLovinSdkUtils.runOnUiThread {
            showInterstitialAdOnUi(listener)
        }
    }

    private fun showInterstitialAdOnUi(listener: MaxInterstitialAdapterListener) {
        val ad = interstitialAd
        // Both a stored ad and isReady are required, so showing before a load, after onDestroy or
        // after expiry reports AD_NOT_READY. A successful display is reported later through
        // onAdShow.
        if (ad != null && ad.isReady()) {
            interstitialAd?.show()
        } else {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
        }
    }

    // -------------------------------------------------------------------------
    // Rewarded
    // -------------------------------------------------------------------------
    override fun loadRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener
    ) {
        val placementId = parameters.thirdPartyAdPlacementId
        if (placementId.isNullOrBlank()) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        AppLovinSdkUtils.runOnUiThread {
            loadRewardedAdOnUi(placementId, listener)
        }
    }

    private fun loadRewardedAdOnUi(placementId: String, listener: MaxRewardedAdapterListener) {
        val ad = TRewarded(placementId)
        ad.setListener(object : AdListener() {
            override fun onAdLoaded(adInfos: MutableList<TaNativeInfo>?) = listener.onRewardedAdLoaded()
            override fun onError(error: TaErrorCode?) = listener.onRewardedAdLoadFailed(toMaxError(error))
            override fun onAdClicked() = listener.onRewardedAdClicked()
            override fun onAdShow() = listener.onRewardedAdDisplayed()
            override fun onAdClosed(adInfo: TaNativeInfo?) = listener.onRewardedAdHidden()
            // The reward is always an amount of 1 labelled "hisavana", whatever adInfo contains.
            override fun onRewarded(adInfo: TaNativeInfo?) = listener.onUserRewarded(MaxReward.create(1, "hisavana"))
        })
        ad.loadAd()

        rewardedAd = ad
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener
    ) {
        AppLovinSdkUtils.runOnUiThread {
            showRewardedAdOnUi(listener)
        }
    }

    private fun showRewardedAdOnUi(listener: MaxRewardedAdapterListener) {
        val ad = rewardedAd
        // Follows the same rule as interstitials: a null or not-ready ad reports AD_NOT_READY, and
        // success is reported through onAdShow.
        if (ad != null && ad.isReady()) {
            rewardedAd?.show()
        } else {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
        }
    }

    // -------------------------------------------------------------------------
    // Native
    // -------------------------------------------------------------------------
    override fun loadNativeAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxNativeAdAdapterListener
    ) {
        val placementId = parameters.thirdPartyAdPlacementId
        if (placementId.isNullOrBlank()) {
            listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        AppLovinSdkUtils.runOnUiThread {
            loadNativeAdOnUi(placementId, listener, activity)
        }
    }

    private fun loadNativeAdOnUi(
        placementId: String,
        listener: MaxNativeAdAdapterListener,
        activity: Activity
    ) {
        val tNative = TNative(placementId)
        tNative.setLoadIcon(true)
        // Requests exactly one ad and asks the SDK to load its icon.
        tNative.setAdCount(1)
        
        tNative.setListener(object : AdListener() {
            override fun onAdLoaded(adInfos: MutableList<TaNativeInfo>?) {
                // Only the first info is used; a null or empty list, or an ad that is not ready,
                // falls through to NO_FILL.
                val taNativeInfo = adInfos?.firstOrNull()
                if (taNativeInfo != null && tNative.isReady(taNativeInfo)) {

                    // Building the view is posted to the UI thread again from inside the SDK
                    // callback.
                    AppLovinSdkUtils.runOnUiThread {
                        try {
                            // The view is also kept in nativeAdView so that onDestroy can release
                            // it.
                            val view = TNativeView(activity).also { nativeAdView = it }

                            val maxNativeAd = HiSavanaMaxNativeAd(
                                tNative,
                                taNativeInfo,
                                view,
                                listener
                            )

                            // The second argument is null, so no extra view or info bundle goes
                            // with the load result.
                            listener.onNativeAdLoaded(maxNativeAd, null)

                        } catch (e: Exception) {
                            Log.e(TAG, "Error creating Native View", e)
                            listener.onNativeAdLoadFailed(MaxAdapterError.INTERNAL_ERROR)
                        }
                    }

                } else listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL)
            }

            override fun onError(error: TaErrorCode?) {
                listener.onNativeAdLoadFailed(toMaxError(error))
            }

            // A load timeout is reported as TIMEOUT rather than passing through toMaxError.
            override fun onTimeOut() {
                listener.onNativeAdLoadFailed(MaxAdapterError.TIMEOUT)
            }
        })

        tNative.loadAd()
        // Stored after loadAd starts, so onDestroy can release the loader.
        nativeAd = tNative
    }

    // Maps HiSavana error codes to AppLovin MAX adapter error codes
    private fun toMaxError(hisavanaError: TaErrorCode?): MaxAdapterError {
        // A null error becomes code -1 with "Unknown HiSavana Error". That code falls to the else
        // branch, giving MaxAdapterError(-5200, "Unknown HiSavana Error").
        val errorCode = hisavanaError?.errorCode ?: -1
        val errorMessage = hisavanaError?.errorMessage ?: "Unknown HiSavana Error"

        // Listed SDK codes map to fixed MAX codes; for example ERROR_NETWORK_NOT_CONNECTED gives
        // -5207, and any unlisted code gives -5200. The SDK's own message is kept in every case.
        val applovinErrorCode = when (errorCode) {
            TaErrorCode.ERROR_NETWORK_NOT_CONNECTED.errorCode -> -5207
            TaErrorCode.ERROR_AD_ONLINE_ADS_IS_NULL.errorCode -> 204
            TaErrorCode.ERROR_NETWORK_REQUEST_TIME_OUT.errorCode -> -5206
            6018 -> -5209
            TaErrorCode.ERROR_INVALID_TYPE.errorCode -> -5202
            else -> -5200
        }

        return MaxAdapterError(applovinErrorCode, errorMessage)
    }

    /**
     * Built at load time with the loader, the chosen info and a ready view; nothing is attached to
     * the screen until MAX calls prepareForInteraction.
     */
    class HiSavanaMaxNativeAd(
        private val nativeAdLoader: TNative,
        private val nativeInfo: TaNativeInfo,
        private val tNativeView: TNativeView,
        private val nativeAdAdapterListener: MaxNativeAdAdapterListener
    ) : MaxNativeAd(createNativeAdBuilder(nativeInfo)) {

        /**
         * Set only when the SDK reports the ad closed; before that, repeated prepareForInteraction
         * calls pass this check.
         */
        private var isConsumed = false

        // Prepares and configures MaxNativeAd builder
        companion object {
            /**
             * Lives in the companion so it can run as the superclass constructor argument, before
             * the instance exists. The rating string is parsed leniently: "4.5" gives 4.5, while
             * null or "n/a" gives 0.0. The media and options views are set to null.
             */
            private fun createNativeAdBuilder(nativeInfo: TaNativeInfo): Builder {
                return Builder()
                    .setAdFormat(MaxAdFormat.NATIVE)
                    .setTitle(nativeInfo.title)
                    .setBody(nativeInfo.description)
                    .setCallToAction(nativeInfo.ctatext)
                    .setStarRating(nativeInfo.rating?.toDoubleOrNull() ?: 0.0)
                    .setMediaView(null)
                    .setOptionsView(null)
            }
        }

        /**
         * Registers the reusable view and binds it to the provided container.
         */
        override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean {

            // Prevent a single MaxNativeAd instance from being rendered multiple times.
            if (isConsumed) {
                Log.w(TAG, "HiSavana native ad already consumed, blocking reuse")
                return false
            }

            // Expiration check before displaying. Use the native holder logic provided by SDK.
            if (!nativeAdLoader.isReady(nativeInfo)) {
                // An ad that is no longer ready returns false and leaves the container untouched.
                Log.w(TAG, "HiSavana native ad expired")
                return false
            }

            // Ensure the pre-instantiated TNativeView from memory is not stuck on a previous container
            val existingParent = tNativeView.parent
            // An Android View that already has a parent cannot be added to another ViewGroup, so
            // it is detached first; the cast assumes that the parent is a ViewGroup.
            if (existingParent != null) {
                (existingParent as ViewGroup).removeView(tNativeView)
            }

            // Add the loaded internal SDK TNativeView to Applovin's given container
            container.addView(tNativeView, 0)

            // A mutable copy of MAX's clickable views is what gets passed to registerViews.
            val clickableList = clickableViews.toMutableList()

            // Set the session listeners again for this specific display session
            nativeAdLoader.setListener(object : AdListener() {
                override fun onNativeAdClick(adInfo: TaNativeInfo?) {
                    nativeAdAdapterListener.onNativeAdClicked()
                }

                override fun onNativeAdShow(adInfo: TaNativeInfo?) {
                    // Impressions are reported to MAX with a null extra-info bundle.
                    nativeAdAdapterListener.onNativeAdDisplayed(null)
                }

                override fun onAdClosed(adInfo: TaNativeInfo?) {
                    // Marked as consumed before the release, so any later prepareForInteraction
                    // call returns false.
                    isConsumed = true

                    // Release the loader, the view and the ad info; failures are ignored.
                    try {
                        nativeAdLoader.destroy()
                        tNativeView.destroy()
                        // The info passed to this callback is released if present; it is not
                        // necessarily the nativeInfo field.
                        adInfo?.destroy()
                    } catch (ignored: Exception) {}
                }
            })

            // Bind the view components
            nativeAdLoader.registerViews(tNativeView, clickableList, nativeInfo)

            // Returning true tells MAX that the view is prepared; this is reached only when every
            // step above ran without throwing.
            return true
        }
    }

}
