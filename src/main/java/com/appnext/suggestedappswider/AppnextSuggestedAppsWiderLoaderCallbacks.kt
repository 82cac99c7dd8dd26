/*
 * Extends the shared load error callbacks with a success callback that receives the loaded data
 * container.
 */
package com.appnext.suggestedappswider

import androidx.annotation.Keep
import com.appnext.nexdk.callbacks.AdLoadErrorCallbacks

@Keep
interface AppnextSuggestedAppsWiderLoaderCallbacks: AdLoadErrorCallbacks {
    fun onAdsLoadedSuccessfully(appnextSuggestedAppsWiderDataContainer: AppnextSuggestedAppsWiderDataContainer)
}
