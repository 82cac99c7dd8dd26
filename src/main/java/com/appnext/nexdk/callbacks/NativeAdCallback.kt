package com.appnext.nexdk.callbacks

import androidx.annotation.Keep
import com.appnext.core.AppnextError
import com.appnext.nexdk.domain.model.AppnextNativeApp

/**
 * Callback interface for receiving native ads.
 */
@Keep
interface NativeAdCallback {
    /**
     * Called when native ads are successfully received.
     *
     * @param ads The list of native apps received.
     */
    fun onNativeAdsReceivedSuccessful(ads: List<AppnextNativeApp>)

    /**
     * Called when an error occurs while receiving native ads.
     *
     * @param error The Appnext error that occurred.
     */
    fun onNativeAdsReceivedError(error: AppnextError)
}
