/*
 * Sends one stored analytics event through the SDK repository and reports whether it was accepted.
 * If the SDK is not initialized, it is initialized with the given context first. A thrown
 * exception is logged, reported as a crash on this instance's own scope and turned into false, so
 * the caller keeps the event.
 */
package com.appnext.nexdk.analytics.cache.utils

import android.content.Context

import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class EventSender {

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())


    suspend fun sendEvent(analyticsEvent: AnalyticsEvent, context: Context): Boolean {
        if (AppnextSDK.getInstance().isInitialized().not()) {
            AppLogger.e("Appnext", "SDK not Initilized sendEvent")
            AppnextSDK.getInstance().initialize(context)
        }
        try {
            val sdkRepository = AppnextSDK.getInstance().sdkRepository

            val response = sdkRepository.sendAnalyticsEvent(analyticsEvent)

            // A response that arrives but is not successful also yields false.
            return response.isSuccessful

        } catch (t: Throwable) {
            // The crash report is launched rather than awaited, so sendEvent returns without
            // waiting for it.
            scope.launch {
                val crashData = CrashReport(
                    apiCall = "sendEvent",
                    exception = t.message.toString()
                )
                sendReport(crashData)
            }
            AppLogger.e("EventSender", t.message.toString())
        }
        return false
    }
}
