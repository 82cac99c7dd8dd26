/*
 * Runs the update sequence in the background. It asks Checker whether a newer zip exists,
 * downloads and extracts it with WebAppDownload, then records its version through
 * ZipVersionManager so later checks compare against it. checkAndUpdate returns at once, and the
 * work runs in a GlobalScope coroutine on the default dispatcher. Failures are logged, counted as
 * a zip_download_failure analytics event and sent as a crash report on this class's own scope.
 */
package com.appnext.nexdk.update

import android.content.Context

import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.analytics.managers.impl.RoomAnalyticsManager
import com.appnext.nexdk.analytics.models.AnalyticsEventType
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class UpdateManager(private val context: Context) {
    private val checker = Checker(context)
    /**
     * The SupervisorJob keeps a failing report coroutine from cancelling other coroutines launched
     * in this scope.
     */
    private val scope =
        CoroutineScope(Dispatchers.Default+ SupervisorJob())
    private val webAppDownloader = WebAppDownload(context)

    fun checkAndUpdate() {

        if (AppnextSDK.getInstance().isInitialized().not()) {
            AppLogger.e("Appnext", "SDK not Initilized checkAndUpdate")
            return
        }
        GlobalScope.launch (Dispatchers.Default) {
            try {
                AppLogger.i("UPDATE_SEQUENCE", "---------START------------ Starting Update sequence")

                val result = checker.checkForUpdate()
                val (shouldUpdate, updateInfo) = result

                val indexPageUrl: String? = updateInfo?.zipUrl
                val latestVersionCode: String? = updateInfo?.zipVersion
                val md5 = updateInfo?.md5

                // The download runs only when the check asked for an update and both the URL and
                // the version are non-blank; md5 may be null and is passed on as is.
                if (shouldUpdate && updateInfo != null && !indexPageUrl.isNullOrBlank() && !latestVersionCode.isNullOrBlank()) {

                    webAppDownloader.downloadAndExtract(indexPageUrl, latestVersionCode, context, md5)

                    AppLogger.i("UPDATE_SEQUENCE", "---------FINISHED------------ Updating as last downloaded version")
                    val zipVersionManager = ZipVersionManager(context)
                    // The version is saved only after downloadAndExtract returns without throwing,
                    // so a failed download leaves the previously recorded version in place.
                    zipVersionManager.setLastDownloadedZipVersion(latestVersionCode)
                } else {
                    AppLogger.i("UPDATE_SEQUENCE", "one of the parameters is null or blank $result")
                }
            }catch (ex :Exception){
                AppLogger.i("UPDATE_SEQUENCE", "---------MANAGER------------ error  ${ex.message}")
                RoomAnalyticsManager.logEvent(
                    context,
                    "zip_download_failure",
                    action = AnalyticsEventType.action.toString()
                )
                // The crash report is sent in a separate coroutine on this class's scope.
                scope.launch {
                    val reportBody = CrashReport(apiCall = "checkAndUpdate", exception = ex.message.toString())
                    sendReport(reportBody)
                }
                ex.printStackTrace()
            }

        }
    }
}
