/*
 * Adapts an AppNext FullScreenVideo to MAX's interstitial listener. loadAdapterAd builds one small
 * inner callback object per AppNext event, keeps each in a field, registers them with the video,
 * and then calls loadAd. Each callback turns its event into the matching MAX interstitial call.
 * Load errors are translated from AppNext's error strings into MaxAdapterError codes.
 * destroyAdapter drops the stored callback references and then destroys the video.
 */
package com.applovin.mediation.adapters

import android.app.Activity

import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.appnext.ads.fullscreen.FullScreenVideo
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.appnext.core.callbacks.OnAdOpened

class AppNextMaxFullScreen(activity: Activity, placementID: String) : FullScreenVideo(activity, placementID)
{
    /**
     * These fields hold the callbacks registered in loadAdapterAd. They are null until the first
     * load and again after destroyAdapter.
     */
    private var onFullScreenVideoAdLoadedListener: AppNextFullScreenVideoOnAdLoaded? = null
    private var onFullScreenVideoAdFailedToLoadListener: AppNextFullScreenVideoOnAdFailedToLoad? = null
    private var onFullScreenVideoAdOpenedListener: AppNextFullScreenVideoOnAdOpened? = null
    private var onFullScreenVideoAdClickedListener: AppNextFullScreenVideoOnAdClicked? = null
    private var onFullScreenVideoAdClosedListener: AppNextFullScreenVideoOnAdClosed? = null

    fun destroyAdapter()
    {
        onFullScreenVideoAdLoadedListener = null
        onFullScreenVideoAdFailedToLoadListener = null
        onFullScreenVideoAdOpenedListener = null
        onFullScreenVideoAdClickedListener = null
        onFullScreenVideoAdClosedListener = null

        destroy()
    }

    fun loadAdapterAd(maxAdapterResponseParameters: MaxAdapterResponseParameters?, activity: Activity?, maxInterstitialAdapterListener: MaxInterstitialAdapterListener)
    {
        // All five callbacks wrap the same MAX listener. A repeated call replaces the stored
        // callbacks with new ones bound to the listener passed in.
        onFullScreenVideoAdLoadedListener = AppNextFullScreenVideoOnAdLoaded(maxInterstitialAdapterListener)
        onFullScreenVideoAdFailedToLoadListener = AppNextFullScreenVideoOnAdFailedToLoad(maxInterstitialAdapterListener)
        onFullScreenVideoAdOpenedListener = AppNextFullScreenVideoOnAdOpened(maxInterstitialAdapterListener)
        onFullScreenVideoAdClickedListener = AppNextFullScreenVideoOnAdClicked(maxInterstitialAdapterListener)
        onFullScreenVideoAdClosedListener = AppNextFullScreenVideoOnAdClosed(maxInterstitialAdapterListener)

        // The callbacks are registered before loadAd, so a load result reported straight away
        // still reaches the MAX listener.
        setOnAdLoadedCallback(onFullScreenVideoAdLoadedListener)
        setOnAdErrorCallback(onFullScreenVideoAdFailedToLoadListener)
        setOnAdOpenedCallback(onFullScreenVideoAdOpenedListener)
        setOnAdClickedCallback(onFullScreenVideoAdClickedListener)
        setOnAdClosedCallback(onFullScreenVideoAdClosedListener)
        loadAd()
    }

    /**
     * Ignores the banner id and creative type and reports a plain load to MAX.
     */
    inner class AppNextFullScreenVideoOnAdLoaded(private val listener: MaxInterstitialAdapterListener) : OnAdLoaded
    {
        override fun adLoaded(bannerId: String?, appnextAdCreativeType: AppnextAdCreativeType?)
        {
            listener.onInterstitialAdLoaded()
        }
    }

    inner class AppNextFullScreenVideoOnAdFailedToLoad(private val listener: MaxInterstitialAdapterListener) : OnAdError
    {
        // Matches the AppNext error text exactly: "Internal error" gives INTERNAL_ERROR, "No Ads"
        // gives NO_FILL, "Connection Error" gives NO_CONNECTION and "Timeout" gives TIMEOUT. The
        // missing-market message and any other text, including a change only in capitalisation,
        // become UNSPECIFIED.
        override fun adError(error: String)
        {
            when (error)
            {
                "Internal error" -> listener.onInterstitialAdLoadFailed(MaxAdapterError.INTERNAL_ERROR)
                "No Ads" -> listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL)
                "Connection Error" -> listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_CONNECTION)
                "No market installed on the device" -> listener.onInterstitialAdLoadFailed(MaxAdapterError.UNSPECIFIED)
                "Timeout" -> listener.onInterstitialAdLoadFailed(MaxAdapterError.TIMEOUT)
                else -> listener.onInterstitialAdLoadFailed(MaxAdapterError.UNSPECIFIED)
            }
        }
    }

    /**
     * Opening the video is reported to MAX as the interstitial being displayed.
     */
    inner class AppNextFullScreenVideoOnAdOpened(private val listener: MaxInterstitialAdapterListener) : OnAdOpened
    {
        override fun adOpened()
        {
            listener.onInterstitialAdDisplayed()
        }
    }

    /**
     * A click is forwarded directly, with no details from AppNext.
     */
    inner class AppNextFullScreenVideoOnAdClicked(private val listener: MaxInterstitialAdapterListener) : OnAdClicked
    {
        override fun adClicked()
        {
            listener.onInterstitialAdClicked()
        }
    }

    /**
     * Closing the video is reported to MAX as the interstitial being hidden.
     */
    inner class AppNextFullScreenVideoOnAdClosed(private val listener: MaxInterstitialAdapterListener) : OnAdClosed
    {
        override fun onAdClosed()
        {
            listener.onInterstitialAdHidden()
        }
    }
}
