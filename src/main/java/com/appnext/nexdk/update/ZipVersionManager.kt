/*
 * Stores web bundle version strings in a private SharedPreferences file and wipes cached state
 * when the stored SDK version is older than the one compared in checkIfNewSDK. When nothing is
 * stored, the getters fall back to HARD_CODED_VERSION, and the HTML return version falls back to
 * the last working version. clearCache removes all of these keys and clears the repository and
 * shared-pref caches. It then records the current SDK version, so the next check finds nothing to
 * do.
 */
package com.appnext.nexdk.update

import android.content.Context
import android.content.SharedPreferences
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.sharedpref.SharedPrefsSource
import com.google.gson.Gson

class ZipVersionManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("zip_version_prefs", Context.MODE_PRIVATE)

    companion object Companion {
        const val HARD_CODED_VERSION = "1.0.60"
        private const val KEY_LAST_DOWNLOADED_ZIP_VERSION = "last_downloaded_zip_version"
        private const val KEY_LAST_WORKING_ZIP_VERSION = "last_working_zip_version"
        private const val KEY_HTML_RETURN_VERSION = "key_html_return_version"
        private const val KEY_SDK_VERSION = "key_sdk_version"

        // Compares the parts numerically; missing or non-numeric parts count as 0. For example,
        // "1.0.60" against "1.0.9" is true (60 > 9), while "1.0" against "1.0.0" is false because
        // equal versions are not new.
        fun isNewVersion(versionToCheck: String, currentVersion: String): Boolean {
            val newParts = versionToCheck.split(".")
            val oldParts = currentVersion.split(".")
            val maxParts = maxOf(newParts.size, oldParts.size)

            for (i in 0 until maxParts) {
                val newPart = newParts.getOrNull(i)?.toIntOrNull() ?: 0
                val oldPart = oldParts.getOrNull(i)?.toIntOrNull() ?: 0
                if (newPart > oldPart) return true
                if (newPart < oldPart) return false
            }

            return false
        }
    }

    fun getLastDownloadedZipVersion(): String = prefs.getString(KEY_LAST_DOWNLOADED_ZIP_VERSION, HARD_CODED_VERSION) ?: ""

    fun getLastWorkingZipVersion(): String = prefs.getString(KEY_LAST_WORKING_ZIP_VERSION, HARD_CODED_VERSION) ?: ""

    /**
     * The default is read on every call, so until this key is set it follows the last working
     * version.
     */
    fun getHtmlReturnVersion(): String = prefs.getString(KEY_HTML_RETURN_VERSION, getLastWorkingZipVersion()) ?: ""

    fun setLastWorkingZipVersion(version: String) {
        prefs.edit().putString(KEY_LAST_WORKING_ZIP_VERSION, version).apply()
    }

    fun setLastDownloadedZipVersion(version: String) {
        prefs.edit().putString(KEY_LAST_DOWNLOADED_ZIP_VERSION, version).apply()
    }

    fun setHtmlReturnVersion(version: String) {
        prefs.edit().putString(KEY_HTML_RETURN_VERSION, version).apply()
    }

    private suspend fun clearCache(ctx: Context) {
        // commit() writes synchronously. This wipe also removes the bundle version keys, so the
        // getters fall back to HARD_CODED_VERSION again.
        prefs.edit().clear().commit()
        val repository = AppnextSDK.getInstance().sdkRepository
        repository.clearCacheForNewSDKVersion()
        SharedPrefsSource(ctx, Gson()).clearForNewSDK()
        // The SDK version is written last, so if an earlier step throws, the key stays unset and
        // the next check clears everything again.
        prefs.edit().putString(KEY_SDK_VERSION, "3.0.0.12").commit()
    }

   /**
    * A missing or empty stored version counts as a first run and triggers a clear. Every
    * Throwable, including one from clearCache, is only logged at debug level.
    */
   suspend fun checkIfNewSDK(context: Context) {
        try {
            AppLogger.d("SDK_NEW_VERSION_CHECK", "checkIfNewSDK")
            val lastKnownVersion = prefs.getString(KEY_SDK_VERSION, "") ?: ""
            AppLogger.d("SDK_NEW_VERSION_CHECK", "lastKnownVersion = $lastKnownVersion")
            if (lastKnownVersion.isNotEmpty()) {
                if (isNewVersion("3.0.0.12", lastKnownVersion)) {
                    AppLogger.d("SDK_NEW_VERSION_CHECK", "clear history new version bigger then old version")
                    clearCache(context)
                } else {
                    // User has the same or newer version
                    AppLogger.d("SDK_NEW_VERSION_CHECK", "checkIfNewSDK no need to do nothing")
                }
            } else {
                AppLogger.d("SDK_NEW_VERSION_CHECK", "clear history no past version")
                clearCache(context)
            }
        } catch (e: Throwable) {
            AppLogger.d("SDK_NEW_VERSION_CHECK", "checkIfNewSDK crash = ${e.message}")
        }
    }

}
