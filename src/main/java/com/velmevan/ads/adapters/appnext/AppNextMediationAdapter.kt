/*
 * Connects AppLovin MAX mediation to the AppNext SDK for banner-style views and native ads;
 * interstitial and rewarded requests fail at once. Public entry points check the placement id on
 * the calling thread, then post companion helpers to the UI thread, and those helpers build
 * AppNext objects and pass AppNext callbacks on to the MAX listener. All adapter instances share
 * the SDK-initialized flag and its lock in the companion. A native load runs in a chain: AppNext
 * request, then an icon download on a worker thread, then createNativeAd back on the UI thread,
 * which hands MAX a MaxNativeAd.
 */
package com.velmevan.ads.adapters.appnext

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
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
import com.appnext.adunits.banner.BannerSize
import com.appnext.adunits.banner.BannerView
import com.appnext.adunits.nativeads.NativeAd
import com.appnext.core.AppnextError
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.callbacks.AdCallbacks
import com.appnext.nexdk.callbacks.NativeAdCallback
import com.appnext.nexdk.domain.model.AppnextNativeApp
import com.safedk.android.internal.partials.AppLovinVideoBridge
import java.net.URL

class AppNextMediationAdapter(sdk: AppLovinSdk) : MediationAdapterBase(sdk),
    MaxAdViewAdapter, MaxInterstitialAdapter, MaxRewardedAdapter, MaxNativeAdAdapter {

    /**
     * Last banner made by runBannerAdLoad; it is stored only after load() returns without
     * throwing, and onDestroy sets it back to null.
     */
    private var bannerView: BannerView? = null
    /**
     * Set before loadAds starts, so onDestroy can drop it even while a request is still in flight.
     */
    private var nativeAd: NativeAd? = null

    companion object {
        private const val TAG = "AppNextMedAdapter"
        /**
         * Volatile so initialize can read the flag without the lock as a fast path; the flag is
         * written only inside initLock.
         */
        @Volatile private var isSdkInitialized = false
        private val initLock = Any()

        /**
         * Only drops the adapter's references; no AppNext teardown call is made here.
         */
        @JvmStatic
        private fun clearAdReferences(adapter: AppNextMediationAdapter) {
            adapter.bannerView = null
            adapter.nativeAd = null
        }

        /**
         * Picks the AppNext size from the MAX format, for example LEADER becomes LARGE_BANNER, and
         * any format not listed becomes SMALL_BANNER. A successful view load only logs; MAX hears
         * "loaded" only when onAdsLoadedSuccessfully fires, and an AppNext impression is reported
         * as "displayed".
         */
        @JvmStatic
        private fun runBannerAdLoad(adFormat: MaxAdFormat, adapter: AppNextMediationAdapter, activity: Activity, listener: MaxAdViewAdapterListener, placementId: String) {
            try {
                val size = when (adFormat) {
                    MaxAdFormat.BANNER -> BannerSize.SMALL_BANNER
                    MaxAdFormat.LEADER -> BannerSize.LARGE_BANNER
                    MaxAdFormat.MREC -> BannerSize.MEDIUM_RECTANGLE
                    else -> BannerSize.SMALL_BANNER
                }
                val banner = BannerView(activity).apply {
                    setPlacementId(placementId)
                    setSize(size)
                    setSmartBanner(true)
                }
                banner.load(activity, object : AdCallbacks {
                    override fun onViewLoadedSuccessfully() { Log.i(TAG, "AppNext Banner view loaded successfully.") }
                    override fun onViewError(error: AppnextError) {
                        Log.e(TAG, "AppNext Banner view error: ${error.errorMessage}")
                        listener.onAdViewAdLoadFailed(adapter.alMaxError(error))
                    }
                    override fun onAdsLoadedSuccessfully() {
                        Log.i(TAG, "AppNext Banner ads loaded successfully.")
                        listener.onAdViewAdLoaded(banner)
                    }
                    override fun onAdsLoadedError(error: AppnextError) {
                        Log.e(TAG, "AppNext Banner ads load error: ${error.errorMessage}")
                        listener.onAdViewAdLoadFailed(adapter.alMaxError(error))
                    }
                    override fun onAdImpressionReceived(packageName: String) {
                        Log.i(TAG, "AppNext Banner impression received.")
                        listener.onAdViewAdDisplayed()
                    }
                    override fun onAdClicked(packageName: String) {
                        Log.d(TAG, "AppNext Banner clicked.")
                        listener.onAdViewAdClicked()
                    }
                })
                // Reached only if the constructor and load() did not throw; otherwise the catch
                // below reports INTERNAL_ERROR and no banner is kept.
                adapter.bannerView = banner
            } catch (throwable: Throwable) {
                Log.e(TAG, "Failed to load AppNext Banner", throwable)
                listener.onAdViewAdLoadFailed(MaxAdapterError.INTERNAL_ERROR)
            }
        }

        @JvmStatic
        private fun runNativeAdLoad(adapter: AppNextMediationAdapter, placementId: String, activity: Activity, listener: MaxNativeAdAdapterListener) {
            // Asks AppNext for at most one ad, and only the first element of the result is ever
            // used.
            val nativeAd = NativeAd().also { adapter.nativeAd = it }.apply { setPlacementId(placementId); setMaxResults(1) }
            nativeAd.loadAds(activity, object : NativeAdCallback {
                override fun onNativeAdsReceivedSuccessful(ads: List<AppnextNativeApp>) {
                    // A successful callback with no apps counts as no fill, not as an error.
                    if (ads.isEmpty()) {
                        listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL)
                        return
                    }
                    val ad = ads[0]
                    // The icon comes from urlImg, and MAX hears about the load only after this
                    // download finishes; a failed download still builds the ad, just with a null
                    // icon.
                    adapter.loadImage(activity, ad.urlImg) { icon -> adapter.createNativeAd(activity, ad, icon, listener, placementId) }
                }
                override fun onNativeAdsReceivedError(error: AppnextError) { listener.onNativeAdLoadFailed(adapter.alMaxError(error)) }
            })
        }

        @JvmStatic
        private fun runInitialization(listener: MaxAdapter.OnCompletionListener, activity: Activity, parameters: MaxAdapterInitializationParameters) {
            // Two initialize calls can both pass the unlocked check and queue this helper, so the
            // flag is checked again under the lock and the SDK is initialized once.
            synchronized(initLock) {
                if (isSdkInitialized) {
                    listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
                    return
                }
                try {
                    Log.d(TAG, "Initializing AppNext SDK.")
                    AppnextSDK.getInstance().initialize(activity.applicationContext)
                    // Consent is passed to AppNext only when MAX supplies a non-null value.
                    parameters.hasUserConsent()?.let { AppnextSDK.getInstance().setConsent(it) }
                    // The flag is set only after initialize and setConsent return normally, so a
                    // failure leaves it false and a later initialize call tries again.
                    isSdkInitialized = true
                    Log.i(TAG, "AppNext SDK initialized successfully.")
                    listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
                } catch (throwable: Throwable) {
                    val failureMessage = "AppNext SDK init failed: ${throwable.message}"
                    Log.e(TAG, failureMessage, throwable)
                    listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, failureMessage)
                }
            }
        }
    }

    /**
     * Substrings are tested in order and the first match wins, so "Connection Timeout" yields
     * -5207 rather than -5206. A null error gives the message "Unknown AppNext Error" with code
     * -5200.
     */
    internal fun alMaxError(appnextError: AppnextError?): MaxAdapterError {
        val errorMessage = appnextError?.errorMessage ?: "Unknown AppNext Error"
        val code = when {
            errorMessage.contains("No Ads", ignoreCase = true) -> 204
            errorMessage.contains("Connection", ignoreCase = true) -> -5207
            errorMessage.contains("Timeout", ignoreCase = true) -> -5206
            errorMessage.contains("Not Ready", ignoreCase = true) -> -5205
            else -> -5200
        }
        return MaxAdapterError(code, errorMessage)
    }

    override fun getAdapterVersion(): String = "3.0.0.12.0"
    override fun getSdkVersion(): String = "3.0.0.12"

    /**
     * Fast path: once any instance has initialized, the call completes right away without posting
     * to the UI thread.
     */
    override fun initialize(parameters: MaxAdapterInitializationParameters, activity: Activity, onCompletionListener: MaxAdapter.OnCompletionListener) {
        if (isSdkInitialized) {
            onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
            return
        }
        AppLovinSdkUtils.runOnUiThread { runInitialization(onCompletionListener, activity, parameters) }
    }

    /**
     * A null or blank placement id is rejected on the calling thread before any UI-thread work is
     * posted.
     */
    override fun loadAdViewAd(parameters: MaxAdapterResponseParameters, adFormat: MaxAdFormat, activity: Activity, listener: MaxAdViewAdapterListener) {
        val placementId = parameters.thirdPartyAdPlacementId
        if (placementId.isNullOrBlank()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        Log.d(TAG, "Loading AppNext Banner with Unit ID: $placementId")
        AppLovinSdkUtils.runOnUiThread { runBannerAdLoad(adFormat, this, activity, listener, placementId) }
    }

    /**
     * Every load fails with INVALID_CONFIGURATION, so the matching show method below can only
     * report a display failure.
     */
    override fun loadInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxInterstitialAdapterListener) {
        Log.w(TAG, "Interstitial ads are not supported in AppNext SDK 3.0.0.12 yet.")
        listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
    }
    override fun showInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxInterstitialAdapterListener) {
        listener.onInterstitialAdDisplayFailed(MaxAdapterError.INVALID_CONFIGURATION)
    }

    override fun loadNativeAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxNativeAdAdapterListener) {
        val placementId = parameters.thirdPartyAdPlacementId
        if (placementId.isNullOrBlank()) {
            listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
            return
        }
        AppLovinSdkUtils.runOnUiThread { runNativeAdLoad(this, placementId, activity, listener) }
    }

    /**
     * Rewarded works like interstitial: every load and show reports INVALID_CONFIGURATION.
     */
    override fun loadRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxRewardedAdapterListener) {
        Log.w(TAG, "Rewarded ads are not supported in AppNext SDK 3.0.0.12 yet.")
        listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
    }
    override fun showRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity, listener: MaxRewardedAdapterListener) {
        listener.onRewardedAdDisplayFailed(MaxAdapterError.INVALID_CONFIGURATION)
    }

    /**
     * Clearing runs on the UI thread, the same thread where the load helpers assign these fields.
     */
    override fun onDestroy() { AppLovinSdkUtils.runOnUiThread { clearAdReferences(this) } }

    /** Fetches an image off the UI thread and hands it, or null on failure, to the UI thread. */
    private fun loadImage(activity: Activity, url: String, onLoaded: (Drawable?) -> Unit) {
        // Each call starts its own thread. runCatching turns any URL, network or stream exception
        // into a null bitmap, and the callback then gets a null Drawable.
        Thread {
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            AppLovinSdkUtils.runOnUiThread { onLoaded(bitmap?.let { BitmapDrawable(activity.resources, it) }) }
        }.start()
    }

    /**
     * The media view is chosen in order: if a video URL is present, an image with the video
     * stacked over it; else, if a wide image URL is present, that image alone; else no media view.
     * The mediaView argument becomes the icon, not the media view.
     */
    private fun createNativeAd(activity: Activity, appNextAd: AppnextNativeApp, mediaView: Drawable?, listener: MaxNativeAdAdapterListener, placementId: String) {
        var mediaViewLayout: View? = null
        if (appNextAd.urlVideo.isNotEmpty()) {
            val parent = FrameLayout(activity)
            parent.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            val imageView = ImageView(activity).apply { layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); scaleType = ImageView.ScaleType.CENTER_CROP }
            // Prefers urlImgWide and falls back to urlImg when the wide URL is empty. A failed
            // download leaves the image view blank.
            loadImage(activity, if (appNextAd.urlImgWide.isNotEmpty()) appNextAd.urlImgWide else appNextAd.urlImg) { it?.let(imageView::setImageDrawable) }
            parent.addView(imageView)
            // The video starts fully transparent, so the image below it shows through. Once
            // prepared, it plays looped and muted and fades in over 300 ms.
            val videoView = VideoView(activity).apply { layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER); AppLovinVideoBridge.VideoViewSetVideoPath(this, appNextAd.urlVideo); alpha = 0f
                setOnPreparedListener { mp -> mp.isLooping = true; mp.setVolume(0f, 0f); AppLovinVideoBridge.VideoViewPlay(this); animate().alpha(1f).setDuration(300).start() }
                // On playback failure hide the video and fall back to the image underneath it
                setOnErrorListener { _, _, _ -> visibility = View.GONE; ((this.parent as? ViewGroup)?.getChildAt(0) as? ImageView)?.visibility = View.VISIBLE; true }
            }
            parent.addView(videoView)
            mediaViewLayout = parent
        } else if (appNextAd.urlImgWide.isNotEmpty()) {
            mediaViewLayout = ImageView(activity).apply { layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); scaleType = ImageView.ScaleType.CENTER_CROP }
            // The cast is needed because mediaViewLayout is declared as a nullable View.
            loadImage(activity, appNextAd.urlImgWide) { it?.let((mediaViewLayout as ImageView)::setImageDrawable) }
        }
        val adData = appNextAd
        val maxNativeAd = object : MaxNativeAd(MaxNativeAd.Builder()
            .setAdFormat(MaxAdFormat.NATIVE)
            .setTitle(adData.title)
            .setBody(adData.desc)
            .setCallToAction(adData.buttonText)
            .setAdvertiser(adData.advertiser_name)
            .setStarRating(adData.storeRating.toDoubleOrNull() ?: 0.0)
            .setIcon(mediaView?.let { MaxNativeAd.MaxNativeAdImage(it) })
            .setMediaView(mediaViewLayout)) {
            // Each time MAX prepares the view, one impression is sent to AppNext and the ad is
            // reported as displayed. The clickable views and container are not passed to AppNext
            // here.
            override fun prepareForInteraction(clickableViews: MutableList<View>, container: ViewGroup): Boolean {
                NativeAd.sendImpression(adData.bannerId, placementId)
                listener.onNativeAdDisplayed(null)
                return true
            }
        }
        // Reported on the UI thread after the icon step, with no extra info bundle.
        listener.onNativeAdLoaded(maxNativeAd, null)
    }
}
