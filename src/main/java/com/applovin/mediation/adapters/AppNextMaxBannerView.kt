/*
 * Wraps an AppNext banner view so it can be driven through the MAX ad-view adapter interfaces.
 * startMediation sets the banner size, builds a request with the "static" creative type, registers
 * a BannerListener that forwards AppNext events to the MAX listener, and then starts the load.
 * getBannerAdapter creates an AppnextMaxBannerAdapter bound to this view on first use and then
 * reuses it. destroyAdapter detaches the listener before tearing the view down.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.banners.BaseBannerAdapter
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class AppNextMaxBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BannerView(context, attrs, defStyleAttr)
{
    fun destroyAdapter()
    {
        // The listener is cleared before destroy(), so the anonymous listener, and the MAX
        // listener it captures, are no longer registered on this view when it is destroyed.
        setBannerListener(null)
        destroy()
    }

    override fun getBannerAdapter(): BaseBannerAdapter
    {
        // The adapter is only created while bannerAdapter is null, so init(this) runs once and
        // later calls return the same cached instance.
        if (bannerAdapter == null)
        {
            val adapter = AppnextMaxBannerAdapter()
            adapter.init(this)
            bannerAdapter = adapter
        }

        return bannerAdapter
    }

    fun startMediation(maxAdapterResponseParameters: MaxAdapterResponseParameters, maxAdFormat: MaxAdFormat?, activity: Activity?, maxAdViewAdapterListener: MaxAdViewAdapterListener)
    {
        // The size and the forwarding listener are both set before loadAd at the end of this
        // method, so the load runs with BANNER size and the MAX callbacks already in place.
        setBannerSize(BannerSize.BANNER)

        val request = BannerAdRequest()
        request.setCreativeType("static")

        // Each callback first runs the BannerListener superclass handler and then calls the
        // matching MAX callback. The loaded callback passes this view itself to MAX as the ad
        // view.
        setBannerListener(object : BannerListener()
        {
            override fun adImpression()
            {
                super.adImpression()
                maxAdViewAdapterListener.onAdViewAdDisplayed()
            }

            override fun onAdClicked()
            {
                super.onAdClicked()
                maxAdViewAdapterListener.onAdViewAdClicked()
            }

            override fun onAdLoaded(bannerId: String?, appnextAdCreativeType: AppnextAdCreativeType?)
            {
                super.onAdLoaded(bannerId, appnextAdCreativeType)
                maxAdViewAdapterListener.onAdViewAdLoaded(this@AppNextMaxBannerView)
            }

            override fun onError(appnextError: AppnextError?)
            {
                super.onError(appnextError)

                // Maps AppNext's error text to a MAX error code by exact string match, so "No Ads"
                // gives NO_FILL. The missing-market text, any unlisted or differently cased text,
                // and a null error or message all fall through to UNSPECIFIED. Every branch
                // reports through onAdViewAdDisplayFailed.
                when (appnextError?.errorMessage)
                {
                    "Internal error" -> maxAdViewAdapterListener.onAdViewAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR)
                    "No Ads" -> maxAdViewAdapterListener.onAdViewAdDisplayFailed(MaxAdapterError.NO_FILL)
                    "Connection Error" -> maxAdViewAdapterListener.onAdViewAdDisplayFailed(MaxAdapterError.NO_CONNECTION)
                    "No market installed on the device" -> maxAdViewAdapterListener.onAdViewAdDisplayFailed(MaxAdapterError.UNSPECIFIED)
                    "Timeout" -> maxAdViewAdapterListener.onAdViewAdDisplayFailed(MaxAdapterError.TIMEOUT)
                    else -> maxAdViewAdapterListener.onAdViewAdDisplayFailed(MaxAdapterError.UNSPECIFIED)
                }
            }
        })

        loadAd(request)
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean
    {
        // Each touch is passed to DetectTouchUtils with the "com.applovin" tag before normal
        // dispatch. The super result is returned unchanged, so touch handling itself is not
        // altered.
        DetectTouchUtils.viewOnTouch("com.applovin", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        // Only defers to BannerView's measurement; no size is adjusted here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
