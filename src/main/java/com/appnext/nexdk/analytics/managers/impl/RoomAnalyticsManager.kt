/*
 * Records analytics events in the background. logEvent returns at once and launches an IO
 * coroutine. Once the SDK is initialized, that coroutine gathers the ad ID, the time, the next
 * counter from AnalyticsEventCounterManager, the last working zip version and the current
 * placement. It builds an AnalyticsEvent, inserts it through the Room DAO and then calls
 * DBFlusher. Concurrent calls run independently, so their rows can be stored in any order.
 */
package com.appnext.nexdk.analytics.managers.impl

import android.content.Context
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.analytics.cache.roomdatabase.AnalyticsDatabase
import com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent
import com.appnext.nexdk.analytics.cache.utils.DBFlusher
import com.appnext.nexdk.analytics.managers.interfaces.IAnalyticsManager
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.update.ZipVersionManager
import com.appnext.nexdk.utils.AppNextApiParamsProvider
import com.appnext.nexdk.utils.getCurrentTime
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object RoomAnalyticsManager : IAnalyticsManager{
    /**
     * SupervisorJob keeps one failed event coroutine from cancelling the scope, so later logEvent
     * calls still run. The handler logs what an event coroutine throws, so it never reaches the
     * host app's thread as an uncaught exception.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, e ->
        e.localizedMessage?.let { AppLogger.e("", it) }
    })
    override fun logEvent(
        context: Context,
        eventId: String,
        answer: String,
        action: String,
        layoutId: String,
        failureReason: String,
        moduleType: String,
        apppackagenameinstall: String,
        auid: String
    ) {
        // This try only guards starting the coroutine; exceptions thrown inside the launched block
        // go to the scope's handler.
        try {
            scope.launch {
                // The check runs inside the coroutine, so an event logged before initialization is
                // dropped rather than queued.
                if(!AppnextSDK.getInstance().isInitialized()){
                    AppLogger.e("Appnext","SDK not Initilized logEvent")
                    return@launch
                }
                val gaid = AppNextApiParamsProvider.getGaid(context)
                val current = getCurrentTime()
                // The counter is taken when each coroutine reaches this line, so it orders events
                // by when they ran, not by when logEvent was called.
                val nextCounter = AnalyticsEventCounterManager.getNextCounter(context)
                val zipManager = ZipVersionManager(context)
                val zipVersion = zipManager.getLastWorkingZipVersion()
                val currentAd = AppnextSDK.getInstance().sdkRepository.currentAd
                // With no current ad, the event is stored with an empty placement ID.
                val placementId = currentAd?.placementID ?: ""
                val analyticsEvent = AnalyticsEvent(
                    0,
                    eventId,
                    current,
                    answer,
                    action,
                    gaid,
                    moduleType,
                    "",
                    failureReason,
                    nextCounter,
                    apppackagenameinstall,
                    "3.0.0.12",
                    zipVersion,
                    layoutId,
                    placementId,
                    auid
                )
                // If getDatabase or the DAO returns null, the insert is skipped but the flush
                // below still runs.
                AnalyticsDatabase.getDatabase(context)?.analyticsEventDao()
                    ?.insert(analyticsEvent)
                // This runs after the insert in the same coroutine, so the new row is written
                // before the flush is requested.
                DBFlusher.flushDB(context)
            }
        } catch (e: Throwable) {
            // The crash report is launched on the same IO scope, so sending it never blocks the
            // caller's thread.
            scope.launch {
                sendReport(
                    CrashReport(
                        apiCall = "logEvent",
                        exception = e.message.toString()
                    )
                )
            }
            e.localizedMessage?.let { AppLogger.e("", it) }
        }
    }
}
