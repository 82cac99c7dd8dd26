/*
 * Decides whether a newer web-app zip should be fetched by asking the SDK repository for update
 * info and comparing its zip version against the version recorded by ZipVersionManager and a
 * built-in version. checkForUpdate needs the SDK to be initialized. It returns a Result that pairs
 * the decision with the fetched info. Any exception is sent as a crash report and becomes a
 * negative Result with no info.
 */
package com.appnext.nexdk.update

import android.content.Context

import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.data.network.adunits.suggestedappswider.models.UpdateInfo
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport

class Checker(val context: Context) {
    private val zipVersionManager = ZipVersionManager(context)

    /**
     * Suspends while the repository call runs, so it must be called from a coroutine.
     */
    suspend fun checkForUpdate(): Result {

        if (AppnextSDK.getInstance().isInitialized().not()) {
            AppLogger.e("Appnext", "SDK not Initilized checkForUpdate")
            return Result(false, null)
        }

        try {
            AppLogger.i("UPDATE_SEQUENCE", "---------Check------------ Checking for updates")
            val updateInfo = AppnextSDK.getInstance().sdkRepository.getUpdateInfo()

            // A null zip version makes shouldReinitialize false, but the fetched updateInfo is
            // still returned.
            val versionCode:String? = updateInfo.zipVersion

            val lastDownloadedZipVersion = zipVersionManager.getLastDownloadedZipVersion()

            // Update only when newer than both the last downloaded zip and the minimum required version
            val shouldReinitialize = (versionCode != null && ZipVersionManager.isNewVersion(versionCode,lastDownloadedZipVersion) && ZipVersionManager.isNewVersion(versionCode, ZipVersionManager.HARD_CODED_VERSION))
            AppLogger.i("UPDATE_SEQUENCE", "---------Check------------ shouldUpdate:$shouldReinitialize versionCode:$versionCode lastVersionCode:$lastDownloadedZipVersion")

            return Result(shouldUpdate = shouldReinitialize, updateInfo = updateInfo)
        } catch (e: Exception) {
            AppLogger.i("UPDATE_SEQUENCE", "---------Check------------ error while checking for updates ${e.message}")
            val reportBody = CrashReport(apiCall = "checkForUpdate", exception = e.message.toString())
            sendReport(reportBody)
        }
        // Reached only after the catch block, since the try block returns on success.
        return  Result(shouldUpdate = false, updateInfo =null)

    }

    /**
     * updateInfo is null when the SDK is not initialized or the check threw; otherwise it holds
     * the fetched info, even when shouldUpdate is false.
     */
    data class Result(val shouldUpdate: Boolean, val updateInfo: UpdateInfo?)

}
