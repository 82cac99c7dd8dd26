/*
 * Declares a single event-logging call taking a context and event id, with every other string
 * argument optional for callers.
 */
package com.appnext.nexdk.analytics.managers.interfaces

import android.content.Context

interface IAnalyticsManager {
    fun logEvent(
        context: Context,
        eventId: String,
        answer: String = "",
        action: String = "",
        layoutId: String = "",
        failureReason: String = "",
        moduleType: String = "",
        apppackagenameinstall: String = "",
        auid: String = ""
    )
}
