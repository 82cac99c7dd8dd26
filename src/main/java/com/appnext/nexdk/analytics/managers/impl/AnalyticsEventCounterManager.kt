/*
 * Hands out a persistent event counter: under one lock it reads the stored value, wraps at
 * Int.MAX_VALUE, adds one, saves it and returns it.
 */
package com.appnext.nexdk.analytics.managers.impl

import android.content.Context
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.sharedpref.SharedPrefsSource
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object AnalyticsEventCounterManager {
    private val lock = Any()

    fun getNextCounter(context: Context): Int {
        return try {
            // The lock makes read, increment and write one step within the process, so two
            // concurrent calls never get the same number.
            synchronized(lock) {
                val sharedPref = SharedPrefsSource(context, Gson())
                var number = sharedPref.getEventCounter()
                // start over instead of overflowing
                if (number == Int.MAX_VALUE) number = 0
                // A stored 5 gives 6, and a stored Int.MAX_VALUE resets to 0 and gives 1.
                number++
                sharedPref.setEventCounter(number)
                number
            }
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        apiCall = "AnalyticsEventCounterManager_getNextCounter",
                        exception = e.localizedMessage.toString()
                    )
                )
            }
            // On any failure the caller gets 0, which the normal path never returns.
            0
        }
    }
}
