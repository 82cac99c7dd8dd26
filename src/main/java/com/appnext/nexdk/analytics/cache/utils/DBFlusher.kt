/*
 * Drains the stored analytics events: each row goes to EventSender and is deleted only after a
 * successful send, so failed rows remain for a later flush. The companion object holds one scope
 * and one mutex that every caller shares, so overlapping flushes run one at a time. The caller
 * suspends on a CompletableDeferred until the launched work reports whether anything failed.
 */
package com.appnext.nexdk.analytics.cache.utils

import android.content.Context

import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.analytics.cache.roomdatabase.AnalyticsDatabase
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DBFlusher {

    @Suppress("no-access-modifier")
    companion object {
        private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        private val mutex = Mutex()

        // Returns true if any event failed to send or an error occurred while flushing
        suspend fun flushDB(context: Context): Boolean {
            // The work runs in the shared scope, not the caller's, so this deferred carries the
            // result back; cancelling the caller stops the await but not the flush itself.
            val flushDBResult = CompletableDeferred<Boolean>()
            scope.launch {
                mutex.withLock {
                    try {
                        val db = AnalyticsDatabase.getDatabase(context)
                        val dao = db?.analyticsEventDao()
                        var hasError = false
                        val events = dao?.getAll()

                        // A missing database, DAO or event list counts as nothing to flush and
                        // yields false, not an error.
                        if (dao != null && events != null) {
                            if (events.isNotEmpty()) {
                                val eventSender = EventSender()
                                for (event in events) {
                                    val isSuccessful = eventSender.sendEvent(event, context)
                                    // The loop keeps going past failures. For example, with three
                                    // events where the second fails, the first and third are
                                    // deleted and the result is true.
                                    if (isSuccessful)
                                        dao.delete(event)
                                    else hasError = true
                                }
                            }
                        }
                        flushDBResult.complete(hasError)
                    } catch (e: Throwable) {
                        AppLogger.d("InitIssue", e.toString())
                        val crashData = CrashReport(
                            apiCall = "DBFlusher_flushDB",
                            exception = e.localizedMessage.orEmpty()
                        )
                        sendReport(crashData)
                        // Completing here too releases the waiting caller with a failure result
                        // when the flush body throws.
                        flushDBResult.complete(true)
                    }
                }
            }

            return flushDBResult.await()
        }
    }
}
