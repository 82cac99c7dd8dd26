/*
 * Sends a crash report through the SDK repository on the IO dispatcher, or skips it with a log
 * line when the SDK isn't initialized; failures are logged, and only cancellation escapes.
 */
package com.appnext.nexdk.data.repository

import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.data.network.reports.model.CrashReport

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CrashReport.sendReport() {
    try {
        if (!AppnextSDK.getInstance().isInitialized()) {
            AppLogger.e("AdSdk", "SDK not Initilized sendReport")
            return
        }
        withContext(Dispatchers.IO) {
            try {
                AppnextSDK.getInstance().sdkRepository.sendCrashReport(this@sendReport)
            } catch (ex: Throwable) {
                AppLogger.e("AdSdk", "Crash Report Failed")
            }
        }
    } catch (ex: CancellationException) {
        // Rethrown so cancellation reaches the caller instead of being logged as a failed report.
        throw ex
    } catch (ex: Throwable) {
        AppLogger.e("AdSdk", "Crash Report Failed")
    }
}

/**
 * Renamed on the JVM because it would otherwise share the extension's JVM signature.
 */
@JvmName("sendReportOf")
suspend fun sendReport(report: CrashReport) = report.sendReport()
