/*
 * Adapts an AppNext Interstitial to MAX's interstitial listener. loadAdapterAd creates one inner
 * callback per AppNext event (loaded, error, opened, clicked, closed), keeps each in a field,
 * registers them, and then calls loadAd. Each callback turns its event into the matching MAX
 * interstitial call. Load errors are translated from AppNext's error strings into MaxAdapterError
 * codes. destroyAdapter drops the stored references and then destroys the ad.
 */
package com.applovin.mediation.adapters

import android.app.Activity

import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.appnext.ads.interstitial.Interstitial
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.appnext.core.callbacks.OnAdOpened

class AppNextMaxInterstitial(activity: Activity, placementID: String) : Interstitial(activity, placementID)
{
    /**
     * These fields hold the callbacks registered in loadAdapterAd. They are null before the first
     * load and after destroyAdapter.
     */
    private var onInterstitialAdLoadedListener: AppNextInterstitialOnAdLoaded? = null
    private var onInterstitialAdFailedToLoadListener: AppNextInterstitialOnAdFailedToLoad? = null
    private var onInterstitialAdOpenedListener: AppNextInterstitialOnAdOpened? = null
    private var onInterstitialAdClickedListener: AppNextInterstitialOnAdClicked? = null
    private var onInterstitialAdClosedListener: AppNextInterstitialOnAdClosed? = null

    fun destroyAdapter()
    {
        // The stored references are cleared before destroy(), so this object holds no callback
        // bound to the MAX listener once it is destroyed.
        onInterstitialAdLoadedListener = null
        onInterstitialAdFailedToLoadListener = null
        onInterstitialAdOpenedListener = null
        onInterstitialAdClickedListener = null
        onInterstitialAdClosedListener = null

        destroy()
    }

    fun loadAdapterAd(maxAdapterResponseParameters: MaxAdapterResponseParameters?, activity: Activity?, maxInterstitialAdapterListener: MaxInterstitialAdapterListener)
    {
        // Every callback wraps the same MAX listener. Calling this again replaces the stored
        // callbacks with ones bound to the new listener.
        onInterstitialAdLoadedListener = AppNextInterstitialOnAdLoaded(maxInterstitialAdapterListener)
        onInterstitialAdFailedToLoadListener = AppNextInterstitialOnAdFailedToLoad(maxInterstitialAdapterListener)
        onInterstitialAdOpenedListener = AppNextInterstitialOnAdOpened(maxInterstitialAdapterListener)
        onInterstitialAdClickedListener = AppNextInterstitialOnAdClicked(maxInterstitialAdapterListener)
        onInterstitialAdClosedListener = AppNextInterstitialOnAdClosed(maxInterstitialAdapterListener)

        // Registration comes before loadAd, so a result reported immediately by the load still
        // reaches MAX.
        setOnAdLoadedCallback(onInterstitialAdLoadedListener)
        setOnAdErrorCallback(onInterstitialAdFailedToLoadListener)
        setOnAdOpenedCallback(onInterstitialAdOpenedListener)
        setOnAdClickedCallback(onInterstitialAdClickedListener)
        setOnAdClosedCallback(onInterstitialAdClosedListener)

        loadAd()
    }

    inner class AppNextInterstitialOnAdLoaded(private val listener: MaxInterstitialAdapterListener) : OnAdLoaded
    {
        // The banner id and creative type are ignored; MAX only receives a plain load
        // notification.
        override fun adLoaded(bannerId: String?, appnextAdCreativeType: AppnextAdCreativeType?)
        {
            listener.onInterstitialAdLoaded()
        }
    }

    inner class AppNextInterstitialOnAdOpened(private val listener: MaxInterstitialAdapterListener) : OnAdOpened
    {
        // Opening the interstitial is reported to MAX as displayed.
        override fun adOpened()
        {
            listener.onInterstitialAdDisplayed()
        }
    }

    inner class AppNextInterstitialOnAdClicked(private val listener: MaxInterstitialAdapterListener) : OnAdClicked
    {
        override fun adClicked()
        {
            listener.onInterstitialAdClicked()

        }
    }

    inner class AppNextInterstitialOnAdClosed(private val listener: MaxInterstitialAdapterListener) : OnAdClosed
    {
        // Closing the interstitial is reported to MAX as hidden.
        override fun onAdClosed()
        {
            listener.onInterstitialAdHidden()
        }
    }

    inner class AppNextInterstitialOnAdFailedToLoad(private val listener: MaxInterstitialAdapterListener) : OnAdError
    {
        override fun adError(error: String)
        {
            // Exact string match on the AppNext error text: "No Ads" gives NO_FILL, "Connection
            // Error" gives NO_CONNECTION, "Timeout" gives TIMEOUT and "Internal error" gives
            // INTERNAL_ERROR. The missing-market message and any other text, including a change
            // only in case, report UNSPECIFIED.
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
}
