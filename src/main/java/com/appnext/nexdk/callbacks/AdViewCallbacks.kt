package com.appnext.nexdk.callbacks

import androidx.annotation.Keep
import com.appnext.core.AppnextError
import com.appnext.core.UserCallbacks

/**
 * Defines the interface for callbacks related to an ad view's lifecycle and user interactions.
 */
@Keep
interface AdViewCallbacks : UserCallbacks {

    /**
     * Called when the ad view has finished loading its content and is ready to be displayed.
     */
    fun onViewLoadedSuccessfully()

    /**
     * Called when an error occurs while loading or interacting with the ad view.
     *
     * @param error The [AppnextError] object containing details about the failure.
     */
    fun onViewError(error: AppnextError)

    /**
     * Called when the user clicks on an ad item.
     *
     * @param packageName The package name of the clicked ad.
     */
    fun onAdClicked(packageName: String)

    /**
     * Called when an ad impression is recorded.
     *
     * @param packageName The package name of the ad that was impressed.
     */
    fun onAdImpressionReceived(packageName: String)
}
