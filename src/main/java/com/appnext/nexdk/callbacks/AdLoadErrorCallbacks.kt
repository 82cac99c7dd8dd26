package com.appnext.nexdk.callbacks

import com.appnext.core.AppnextError

/**
 * Extends [AdLoad] callbacks by adding a specific error callback for ad loading failures.
 */
interface AdLoadErrorCallbacks : AdLoad {
    /**
     * Called when an error occurs while trying to load ads.
     *
     * @param error The [AppnextError] object containing details about the failure.
     */
    fun onAdsLoadedError(error: AppnextError)
}
