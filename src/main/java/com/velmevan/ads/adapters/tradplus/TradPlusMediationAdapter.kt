/*
 * Bridges the TradPlus ad SDK into AppLovin MAX mediation for banner, interstitial, rewarded and
 * native formats. Each public override checks its inputs on the calling thread, then posts a
 * companion helper to the UI thread. That helper builds a TradPlus ad object, stores it in one of
 * the adapter's four fields and forwards TradPlus callbacks to the MAX listener, with errors
 * converted by alMaxError. Initialization state lives in the companion, so it is shared by every
 * adapter instance in the process. Show calls only work after a load has stored a ready object,
 * and onDestroy releases and clears all four.
 */
package com.velmevan.ads.adapters.tradplus

import android.app.Activity
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAdFormat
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
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.TradPlusSdk
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.banner.TPBanner
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative
import com.tradplus.ads.open.nativead.TPNativeAdRender
import com.tradplus.ads.open.reward.RewardAdListener
import com.tradplus.ads.open.reward.TPReward

/**
 * A single instance serves all four MAX adapter interfaces, so one TradPlus object per format is
 * kept at a time.
 */
class TradPlusMediationAdapter(sdk: AppLovinSdk) :
    MediationAdapterBase(sdk),
    MaxAdViewAdapter,
    MaxInterstitialAdapter,
    MaxRewardedAdapter,
    MaxNativeAdAdapter {

    /**
     * Holds the latest banner; each banner load destroys the previous one before replacing it.
     */
    private var tpBanner: TPBanner? = null
    /**
     * Replaced by each interstitial load and read by showInterstitialAd; while it is null, a show
     * reports AD_NOT_READY.
     */
    private var tpInterstitial: TPInterstitial? = null
    /**
     * Replaced by each rewarded load and read by showRewardedAd in the same way as the
     * interstitial field.
     */
    private var tpReward: TPReward? = null
    /**
     * Kept only so runDestroy can release the native loader; the loaded ad keeps its own reference
     * for rendering.
     */
    private var tpNativeLoader: TPNative? = null

    /**
     * Every helper here runs inside AppLovinSdkUtils.runOnUiThread, and each one except
     * runInitialize receives the adapter explicitly and works on its fields.
     */
    companion object {
        private const val TAG = "TradPlusMedAdapter"

        // Track SDK initialization state
        @Volatile
        private var isSdkInitialized = false
        /**
         * Monitor that serializes runInitialize calls, so the flag check and the start of
         * initialization happen as one step.
         */
        private val initLock = Object()

        // Initializes the TradPlus SDK once
        @JvmStatic
        private fun runInitialize(
            onCompletionListener: MaxAdapter.OnCompletionListener, 
            appId: String, 
            activity: Activity
        ) {
            // The flag is checked again under the lock because initialize reads it without locking
            // before it posts this call.
            synchronized(initLock) {
                if (isSdkInitialized) {
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
                    return
                }
                
                try {
                    Log.d(TAG, "Initializing TradPlus SDK with App ID: $appId")

                    // The listener is registered before initSdk, so it is already in place
                    // whenever TradPlus reports completion; only that callback sets the flag to
                    // true.
                    TradPlusSdk.setTradPlusInitListener { // Set initialization listener
                        isSdkInitialized = true
                        Log.i(TAG, "TradPlus SDK initialized successfully.")
                        onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
                    }

                    // Receives the application context, not the Activity, and the App ID from the
                    // server parameters.
                    TradPlusSdk.initSdk(
                        activity.applicationContext,
                        appId
                    )
                } catch (th: Throwable) {
                    // Only a throw from setup lands here; the flag stays false, so a later
                    // initialize call will try again.
                    val error = "TradPlus SDK init failed: ${th.message}"
                    Log.e(TAG, error, th)
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, error)
                }
            }
        }

        // Banner
        @JvmStatic
        private fun runLoadAdViewAd(adapter: TradPlusMediationAdapter, activity: Activity, listener: MaxAdViewAdapterListener, placementId: String) {
            // Unlike the other load helpers, banner setup is wrapped so that any throw becomes
            // INTERNAL_ERROR instead of escaping the UI-thread task.
            try {
                // Releases the banner from an earlier load so that two banners never stay alive in
                // this adapter.
                adapter.tpBanner?.onDestroy()
                
                val bannerView = TPBanner(activity)
                // Banner callbacks go to the MAX listener directly, on whatever thread TradPlus
                // uses, rather than being posted to the UI thread.
                bannerView.setAdListener(object : BannerAdListener() {
                    override fun onAdClicked(adInfo: TPAdInfo?) {
                        listener.onAdViewAdClicked()
                    }
                    override fun onAdClosed(adInfo: TPAdInfo?) {
                        listener.onAdViewAdHidden()
                    }
                    override fun onAdImpression(adInfo: TPAdInfo?) {
                        listener.onAdViewAdDisplayed()
                    }
                    override fun onAdLoadFailed(error: TPAdError?) {

                        Log.e(TAG, "TradPlus Banner Load Failed: ${error?.errorMsg}")
                        listener.onAdViewAdLoadFailed(adapter.alMaxError(error))
                    }
                    override fun onAdLoaded(adInfo: TPAdInfo?) {
                        Log.i(TAG, "TradPlus Banner Loaded.")
                        // The TPBanner view itself is handed to MAX as the view to place on
                        // screen.
                        listener.onAdViewAdLoaded(bannerView)
                    }
                })

                bannerView.loadAd(placementId)

                // Stored only after loadAd returns without throwing.
                adapter.tpBanner = bannerView
                
            } catch (th: Throwable) {
                Log.e(TAG, "Failed to load TradPlus Banner", th)
                listener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR)
            }
        }

        // Interstitial
        @JvmStatic
        private fun runLoadInterstitialAd(adapter: TradPlusMediationAdapter, activity: Activity, placementId: String, listener: MaxInterstitialAdapterListener) {
            // A new TPInterstitial is bound to the placement on every load, and the previous one
            // is overwritten without being destroyed.
            val tpInterstitial = TPInterstitial(activity, placementId)
            tpInterstitial.setAdListener(object : InterstitialAdListener {
                override fun onAdClicked(adInfo: TPAdInfo?) {
                   // Every interstitial callback is posted to the UI thread before it reaches the
                   // MAX listener.
                   AppLovinSdkUtils.runOnUiThread { listener.onInterstitialAdClicked() }
                }

                override fun onAdClosed(adInfo: TPAdInfo?) {
                    AppLovinSdkUtils.runOnUiThread { listener.onInterstitialAdHidden() }
                }

                // Any TradPlus failure reported here is sent to MAX as a load failure.
                override fun onAdFailed(error: TPAdError?) {
                    AppLovinSdkUtils.runOnUiThread {
                        listener.onInterstitialAdLoadFailed(adapter.alMaxError(error))
                    }
                }

                override fun onAdImpression(adInfo: TPAdInfo?) {
                    AppLovinSdkUtils.runOnUiThread { listener.onInterstitialAdDisplayed() }
                }

                override fun onAdLoaded(adInfo: TPAdInfo?) {
                    AppLovinSdkUtils.runOnUiThread { listener.onInterstitialAdLoaded() }
                }

                // Video progress events have no MAX counterpart in this adapter and are dropped.
                override fun onAdVideoEnd(adInfo: TPAdInfo?) { }
                override fun onAdVideoError(
                    adInfo: TPAdInfo?,
                    error: TPAdError?
                ) { }
                override fun onAdVideoStart(adInfo: TPAdInfo?) { }
            })
            // Request the ad
            tpInterstitial.loadAd()
            adapter.tpInterstitial = tpInterstitial
        }

        @JvmStatic
        private fun runShowInterstitialAd(adapter: TradPlusMediationAdapter, activity: Activity, listener: MaxInterstitialAdapterListener) {
            // A null field gives null, which is not equal to true, so a missing ad and an unready
            // ad both take the else branch.
            if (adapter.tpInterstitial?.isReady() == true) {
                adapter.tpInterstitial?.showAd(activity, null)
            } else {
                listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
            }
        }

        // Rewarded
        @JvmStatic
        private fun runLoadRewardedAd(adapter: TradPlusMediationAdapter, activity: Activity, placementId: String, listener: MaxRewardedAdapterListener) {
            // Follows the same pattern as the interstitial: a new object on each load, UI-thread
            // callbacks, and then the field is stored.
            val reward = TPReward(activity, placementId)
            reward.setAdListener(object : RewardAdListener {
                override fun onAdClicked(adInfo: TPAdInfo?) {
                    AppLovinSdkUtils.runOnUiThread { listener.onRewardedAdClicked() }
                }

                override fun onAdClosed(adInfo: TPAdInfo?) {
                    AppLovinSdkUtils.runOnUiThread{ listener.onRewardedAdHidden() }
                }

                override fun onAdFailed(error: TPAdError?) {
                    AppLovinSdkUtils.runOnUiThread {
                        listener.onRewardedAdLoadFailed(adapter.alMaxError(error))
                    }
                }
                override fun onAdImpression(adInfo: TPAdInfo?) {
                    AppLovinSdkUtils.runOnUiThread { listener.onRewardedAdDisplayed() }
                }

                override fun onAdReward(adInfo: TPAdInfo?) {
                    // The reward passed to MAX comes from the base class's getReward, not from
                    // anything in the TradPlus callback data.
                    AppLovinSdkUtils.runOnUiThread { listener.onUserRewarded(adapter.getReward()) }
                }

                override fun onAdLoaded(adInfo: TPAdInfo?) {
                    AppLovinSdkUtils.runOnUiThread { listener.onRewardedAdLoaded() }
                }

                override fun onAdVideoEnd(adInfo: TPAdInfo?) { }
                override fun onAdVideoError(
                    adInfo: TPAdInfo?,
                    error: TPAdError?
                ) { }
                override fun onAdVideoStart(adInfo: TPAdInfo?) { }
            })
            reward.loadAd()
            adapter.tpReward = reward
        }

        @JvmStatic
        private fun runShowRewardedAd(adapter: TradPlusMediationAdapter, activity: Activity, listener: MaxRewardedAdapterListener) {
            // A missing or unready reward object reports AD_NOT_READY instead of calling show.
            if (adapter.tpReward?.isReady() == true) {
                adapter.tpReward?.showAd(activity, null)
            } else {
                listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
            }
        }

        // Native
        @JvmStatic
        private fun runLoadNativeAd(activity: Activity, placementId: String, adapter: TradPlusMediationAdapter, listener: MaxNativeAdAdapterListener) {
            // Stored in the field before the listener is set and before loading, so runDestroy can
            // release a loader whose request is still pending.
            val nativeLoader = TPNative(activity, placementId)
            adapter.tpNativeLoader = nativeLoader
            nativeLoader.setAdListener(object : NativeAdListener() {
                override fun onAdClicked(adInfo: TPAdInfo?) {
                    Log.d(TAG, "TradPlus Native Ad Clicked")
                    listener.onNativeAdClicked()
                }

                // Close and show-failure events are only logged and are not sent to MAX.
                override   fun onAdClosed(adInfo: TPAdInfo?) {
                    Log.d(TAG, "TradPlus Native Ad Closed")
                }

                override fun onAdImpression(adInfo: TPAdInfo?) {
                    Log.d(TAG, "TradPlus Native Ad Impression")
                    // Impressions are reported to MAX with no extra info attached.
                    listener.onNativeAdDisplayed(null)
                }

                override fun onAdLoadFailed(error: TPAdError?) {
                    Log.e(TAG, "TradPlus Native Ad Load Failed: ${error?.errorMsg}")
                    listener.onNativeAdLoadFailed(adapter.alMaxError(error))
                }

                override fun onAdLoaded(adInfo: TPAdInfo?, tpBaseAd: TPBaseAd?) {
                    // A loaded callback that carries no ad object is treated as a no-fill failure.
                    if (tpBaseAd == null) {
                        listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL)
                        return
                    }
                    
                    Log.d(TAG, "TradPlus Native Ad Loaded")
                    // The wrapper gets the loader as well, because rendering later goes through
                    // nativeLoader.showAd.
                    val maxNativeAd = TradPlusMaxNativeAd(tpBaseAd, nativeLoader)
                    listener.onNativeAdLoaded(maxNativeAd, null)
                }


                override fun onAdShowFailed(error: TPAdError?, adInfo: TPAdInfo?) {

                    Log.e(TAG, "TradPlus Native Ad Show Failed")
                }
            })
            nativeLoader.loadAd()
        }

        /**
         * Each object is destroyed and its field cleared, so later show calls report AD_NOT_READY
         * until a new load completes.
         */
        @JvmStatic
        private fun runDestroy(adapter: TradPlusMediationAdapter) {
            adapter.tpBanner?.onDestroy()
            adapter.tpBanner = null
            adapter.tpInterstitial?.onDestroy()
            adapter.tpInterstitial = null
            adapter.tpReward?.onDestroy()
            adapter.tpReward = null
            adapter.tpNativeLoader?.onDestroy()
            adapter.tpNativeLoader = null
        }
    }

    // Maps a TradPlus error to a MAX error code by its message
    private fun alMaxError(tpAdError: TPAdError?): MaxAdapterError {
        // A null error turns into code -1 and the message "Unknown TradPlus Error", which matches
        // no branch and maps to -5200.
        val code = tpAdError?.errorCode ?: -1
        val msg = tpAdError?.errorMsg ?: "Unknown TradPlus Error"
        
        // Branches are tried in order, so the first match wins: "Network timeout" contains
        // "network" and maps to -5207, not to -5206.
        val maxCode = when {
            msg.contains("no ad", ignoreCase = true) -> 204
            msg.contains("network", ignoreCase = true) || msg.contains("connection", ignoreCase = true) -> -5207
            msg.contains("timeout", ignoreCase = true) -> -5206
            else -> -5200
        }

        // The message keeps the TradPlus code, for example "No ad available (TradPlus Code: 3)"
        // with MAX code 204.
        return MaxAdapterError(maxCode, "$msg (TradPlus Code: $code)")
    }

    /**
     * Appends ".0" to the TradPlus SDK version, so SDK version "a.b.c" gives adapter version
     * "a.b.c.0".
     */
    override fun getAdapterVersion(): String = "${TradPlusSdk.getSdkVersion()}.0"
    override fun getSdkVersion(): String = TradPlusSdk.getSdkVersion()

    override fun initialize(parameters: MaxAdapterInitializationParameters, activity: Activity, onCompletionListener: MaxAdapter.OnCompletionListener) {
        // A fast path that skips the lock once any instance has finished initializing; it is read
        // from the volatile flag without locking.
        if (isSdkInitialized) {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
            return
        }

        // The null default makes a missing key take the same path as a blank value.
        val appId = parameters.serverParameters.getString("app_id", null)

        // Covers a null value, an empty string and a string of whitespace only.
        if (appId.isNullOrBlank()) {
            Log.e(TAG, "TradPlus App ID is missing from server parameters.")
            onCompletionListener.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, 
                "Missing App ID"
            )
            return
        }

        // Initialize on the main thread
        AppLovinSdkUtils.runOnUiThread {
            runInitialize(
                onCompletionListener, 
                appId, 
                activity
            )
        }
    }

    /**
     * Handles every banner-style format the same way; adFormat is not consulted when the TPBanner
     * is built.
     */
    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters,
        adFormat: MaxAdFormat,
        activity: Activity,
        listener: MaxAdViewAdapterListener
    ) {
        // Checked on the caller's thread, so a bad configuration is reported synchronously and
        // nothing is posted to the UI thread.
        val placementId = parameters.getThirdPartyAdPlacementId()
        if (placementId.isNullOrBlank()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        AppLovinSdkUtils.runOnUiThread {
            runLoadAdViewAd(
                this,
                activity,
                listener,
                placementId
            )
        }

    }

    /**
     * Only validates the placement; creating and loading the ad happen later on the UI thread.
     */
    override fun loadInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxInterstitialAdapterListener) {
        val placementId = parameters.getThirdPartyAdPlacementId()
        if (placementId.isNullOrBlank()) {
             listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
             return
        }

        AppLovinSdkUtils.runOnUiThread {
            runLoadInterstitialAd(
                this,
                activity,
                placementId,
                listener
            )
        }
    }

    /**
     * Fails with INVALID_CONFIGURATION before any TPNative is created if the placement is blank.
     */
    override fun loadNativeAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxNativeAdAdapterListener) {
        val placementId = parameters.getThirdPartyAdPlacementId()
        if (placementId.isNullOrBlank()) {
            listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }

        AppLovinSdkUtils.runOnUiThread {
            runLoadNativeAd(
                activity,
                placementId,
                this,
                listener
            )
        }
    }

    /**
     * Uses the same validation as the other load methods; a null or blank placement never reaches
     * TradPlus.
     */
    override fun loadRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxRewardedAdapterListener) {
        val placementId = parameters.getThirdPartyAdPlacementId() 
        if (placementId.isNullOrBlank()) {
             listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
             return
        }

        AppLovinSdkUtils.runOnUiThread {
            runLoadRewardedAd(
                this,
                activity,
                placementId,
                listener
            )
        }
    }

    /**
     * Posted to the UI thread like the loads, so it runs after any load tasks queued earlier from
     * the same thread.
     */
    override fun onDestroy() {
        AppLovinSdkUtils.runOnUiThread { runDestroy(this) }
    }

    /**
     * The readiness check is made inside the posted task, so it sees the state as of the moment it
     * runs on the UI thread.
     */
    override fun showInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxInterstitialAdapterListener) {
        AppLovinSdkUtils.runOnUiThread {
            runShowInterstitialAd(
                this,
                activity,
                listener
            )
        }
    }

    override fun showRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxRewardedAdapterListener) {
        AppLovinSdkUtils.runOnUiThread {
            runShowRewardedAd(
                this,
                activity,
                listener
            )
        }
    }

    /**
     * Copies the text and icon fields of the TradPlus ad into a MAX native ad, and later lets
     * TradPlus draw itself into the container that MAX supplies.
     */
    class TradPlusMaxNativeAd(adObject: TPBaseAd, nativeLoader: TPNative) : MaxNativeAd(
        createBuilder(adObject)
    ) {
        // Need to hold onto the loader to render the ad later
        private val nativeLoader: TPNative = nativeLoader

        /**
         * Always returns true; the clickableViews list is not passed on to TradPlus.
         */
        override fun prepareForInteraction(clickableViews: List<View>, container: ViewGroup): Boolean {
             val renderer = object : TPNativeAdRender() {
                 override fun createAdLayoutView(): ViewGroup {
                     // Return the container provided by AppLovin
                     return container
                 }

                 // Ignores the TradPlus view it receives and hands back the same MAX container, so
                 // TradPlus renders into that container.
                 override fun renderAdView(tpNativeAdView: TPNativeAdView): ViewGroup {
                     return createAdLayoutView()
                 }
             }

             // Render the ad into the container
             nativeLoader.showAd(container, renderer, "")
             return true
        }

        companion object {
            /**
             * Lives in the companion because it runs as a superclass constructor argument, before
             * any field of this class exists.
             */
            private fun createBuilder(adObject: TPBaseAd): MaxNativeAd.Builder {
                // Every text field comes from tpNativeView; when that view is null, each setter
                // receives null.
                val builder = MaxNativeAd.Builder()
                    .setAdFormat(MaxAdFormat.NATIVE)
                    .setTitle(adObject.tpNativeView?.title)
                    .setBody(adObject.tpNativeView?.subTitle)
                    .setCallToAction(adObject.tpNativeView?.callToAction)
                    .setStarRating(adObject.tpNativeView?.starRating)

                val iconUrl = adObject.tpNativeView?.iconImageUrl
                // An icon is built only when a URL exists; the string is parsed as it is and is
                // not checked.
                val iconDrawable: MaxNativeAd.MaxNativeAdImage? = iconUrl?.let {
                     MaxNativeAd.MaxNativeAdImage(Uri.parse(it))
                }

                // No media view or options view is supplied; only the title, body, call-to-action,
                // rating and icon reach MAX.
                builder
                    .setIcon(iconDrawable)
                    .setMediaView(null)
                    .setOptionsView(null)
                
                return builder
            }
        }
    }
}
