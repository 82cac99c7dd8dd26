/*
 * Starts a suggested apps ad load for one placement. It first initializes the SDK if needed, then
 * starts the logger timer, then hands the request to NexDKAdapter with AdUnitType.SuggestedApps.
 * The caller's callbacks object is passed only as the error callback. Any throwable raised during
 * this synchronous start is turned into an AppnextError for that callback and also sent as a crash
 * report.
 */
package com.appnext.suggestedappswider

import android.content.Context
import androidx.annotation.Keep
import com.appnext.core.AppnextError
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.adapter.NexDKAdapter
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.domain.model.AdUnitType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Keep
class AppnextSuggestedAppsWiderLoader {

    companion object {

        @Keep
        @JvmStatic
        fun loadAds(
            context: Context,
            placementId: String,
            postBack: String?,
            suggestedAppsWiderLoaderCallbacks: AppnextSuggestedAppsWiderLoaderCallbacks?
        ) {
            try {
                // An uninitialized SDK does not stop the load: it is initialized with the given
                // context, and loading continues after the error log.
                if (!AppnextSDK.instance.isInitialized()) {
                    AppLogger.e("Appnext", "SDK not Initilized loadAds")
                    AppnextSDK.instance.initialize(context)
                }
                AppLogger.startTimer()
                AppLogger.logTimerEvent("loadAds")
                // A null postBack is sent as an empty string, and no internal config callback is
                // supplied.
                NexDKAdapter.loadByAdUnit(
                    context = context,
                    placementId = placementId,
                    postBack = postBack ?: "",
                    errorCallback = suggestedAppsWiderLoaderCallbacks,
                    adUnitType = AdUnitType.SuggestedApps,
                    loadConfigInternalCallback = null
                )

            } catch (throwable: Throwable) {
                // Any throwable, even an Error, goes to the callback. A crash report is sent on the
                // IO dispatcher.
                suggestedAppsWiderLoaderCallbacks?.onAdsLoadedError(AppnextError(throwable.message.toString()))
                GlobalScope.launch(Dispatchers.IO) {
                    // If the throwable has no message, both v1 and the callback's error text
                    // become the string null.
                    val report = CrashReport(
                        exception = "AppnextSuggestedAppsWiderLoader_loadAds",
                        v1 = throwable.message.toString()
                    )
                    report.sendReport()
                }
            }
        }
    }
}
