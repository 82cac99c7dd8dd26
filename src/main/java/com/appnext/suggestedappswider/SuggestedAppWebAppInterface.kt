package com.appnext.suggestedappswider

import android.webkit.JavascriptInterface

import com.appnext.core.AppnextError
import com.appnext.nexdk.callbacks.AdViewCallbacks

/**
 * Interface for handling callbacks from suggested app web views.
 * 
 * This class implements the bridge between the web view and the Appnext SDK,
 * handling various ad-related callbacks from JavaScript.
 * 
 * @property userCallbacks The callback implementation provided by the developer
 */
class SuggestedAppWebAppInterface(
    private val userCallbacks: AdViewCallbacks,
) {

    /**
     * Called when the web view has been loaded successfully.
     */
    @JavascriptInterface
    fun onViewLoadedSuccessfully() {
        // JavaScript bridge methods run on a WebView background thread, so every callback here
        // reaches userCallbacks off the main thread; UI work there must post to it.
        with(userCallbacks) {
            onViewLoadedSuccessfully()
        }
    }

    /**
     * Called when an error occurs in the web view.
     * 
     * @param error The error message
     */
    @JavascriptInterface
    fun onViewError(error: String) {
        with(userCallbacks) {
            // The raw string from the page is wrapped unchanged into an AppnextError.
            onViewError(AppnextError(error))
        }
    }

    /**
     * Called when an ad is clicked.
     * 
     * @param packageName The package name of the clicked ad
     */
    @JavascriptInterface
    fun onAdClicked(packageName: String) {
        with(userCallbacks) {
            onAdClicked(packageName)
        }
    }

    /**
     * Called when an impression is received for an ad.
     * 
     * @param packageName The package name of the ad that received an impression
     */
    @JavascriptInterface
    fun onAdImpressionReceived(packageName: String) {
        userCallbacks.onAdImpressionReceived(packageName)
    }
}
