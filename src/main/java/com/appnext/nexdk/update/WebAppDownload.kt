/*
 * Downloads a zip archive over HTTP, checks its MD5 digest against an expected value and extracts
 * it into a per-version folder under the app's files directory. downloadAndExtract reads the whole
 * body into memory once, hashes that byte array, then passes the same bytes to unzip, so the
 * archive itself is never written to disk. A missing body or a digest mismatch is logged as an
 * analytics event and thrown as IOException. Extraction errors are reported in the background on
 * this class's scope and then rethrown.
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
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class WebAppDownload(
    val context: Context,
) {
    /**
     * SupervisorJob keeps one failed report launch from cancelling the scope, so later reports can
     * still be sent.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    /**
     * Reads the stream to its end in 1 KB chunks. Formatting a positive BigInteger with %032x
     * keeps leading zero bytes, so the result is always 32 lowercase hex digits.
     */
    private fun calculateMD5(inputStream: InputStream): String {
        val md = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(1024)
        var bytesRead: Int
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            md.update(buffer, 0, bytesRead)
        }
        val md5Bytes = md.digest()
        return String.format("%032x", BigInteger(1, md5Bytes))
    }

    /**
     * execute() blocks the calling thread until the response arrives, and this function does not
     * switch dispatcher itself. A null expectedMD5 never equals the computed string, so it always
     * fails the check. A null version passes the check but extracts nothing.
     */
    suspend fun downloadAndExtract(url: String, version: String?, context: Context, expectedMD5: String?) {
        AppLogger.i("UPDATE_SEQUENCE", "---------DOWNLOAD------------ download started for zip version $version at url: $url")

        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        client.newCall(request).execute().use { response ->
            response.body?.let { responseBody ->
                AppLogger.i("UPDATE_SEQUENCE", "---------DOWNLOAD------------ download finished")
                // A response body can be read only once, so the bytes are kept in one array and
                // reused for both hashing and extraction.
                val inputStreamForMD5 = responseBody.bytes()
                val calculatedMD5 = calculateMD5(ByteArrayInputStream(inputStreamForMD5))

                // The comparison is case-sensitive, so expectedMD5 must be lowercase hex to match.
                if (calculatedMD5 != expectedMD5) {
                    AppLogger.i("UPDATE_SEQUENCE", "---------MD5------------ error: $calculatedMD5 != $expectedMD5")
                    RoomAnalyticsManager.logEvent(
                        context = context,
                        eventId = "invalid_checksum",
                        action = AnalyticsEventType.action.toString()
                    )
                    throw IOException("MD5 checksum mismatch.")
                }
                AppLogger.i("UPDATE_SEQUENCE", "---------MD5------------ md5 comparison finished successfully")

                // For example, version "1.0.60" is extracted into filesDir/www/1.0.60.
                val wwwDir = File(context.filesDir, "www")
                if (version != null) {
                    unzip(BufferedInputStream(inputStreamForMD5.inputStream()), File(wwwDir, version))
                }

            } ?: run {
                RoomAnalyticsManager.logEvent(
                    context = context,
                    eventId = "zip_download_failure",
                    action = AnalyticsEventType.action.toString()
                )
                throw IOException("Failed to download file: no response body.")
            }
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file of that name in the app's private storage.
     */
    fun writeToFile(byteStream: ByteArray, fileName: String, context: Context) {
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
            it.write(byteStream)
        }
    }

    private fun unzip(zipStream: BufferedInputStream, targetDirectory: File) {
        AppLogger.i("UPDATE_SEQUENCE", "---------UNZIP------------ unzip started")
        // When the SDK is not initialized, the function returns without extracting and without an
        // error, so the caller sees success while the target folder may not exist.
        if (!AppnextSDK.getInstance().isInitialized()) {
            AppLogger.e("Appnext", "SDK not Initilized unzip")
            return
        }

        ZipInputStream(zipStream).use { zis ->
            val buffer = ByteArray(1024)
            var entry: ZipEntry?

            // Any failure stops the extraction, is reported once and is passed on to the caller
            try {
                while (zis.nextEntry.also { entry = it } != null) {
                    val entryName = entry?.name
                    AppLogger.d("UNZIP_LOG", "Processing zip entry: $entryName")

                    if (entry?.isDirectory == true) {
                        continue
                    }

                    // A null name becomes "", which resolves to the target directory itself and
                    // fails the prefix check below, so the entry is skipped. A name like "../x"
                    // resolves outside the target directory and is skipped the same way.
                    val newFile = File(targetDirectory, entryName.orEmpty())

                    // Skip entries that would be written outside the target directory
                    if (!newFile.canonicalPath.startsWith(targetDirectory.canonicalPath + File.separator)) {
                        AppLogger.e("UNZIP_LOG", "Zip entry outside target directory: $entryName")
                        continue
                    }

                    val parentDirFile = newFile.parentFile
                    if (parentDirFile != null) {
                        // Directory entries are skipped above, so the folders for nested files are
                        // created here instead.
                        if (!parentDirFile.isDirectory && !parentDirFile.mkdirs()) {
                            AppLogger.e("UNZIP_LOG", "Failed to ensure directory: ${parentDirFile.absolutePath}")
                            throw IOException("Failed to ensure directory: ${parentDirFile.absolutePath}")
                        }
                    } else {
                        // The write below is still attempted.
                        AppLogger.e("UNZIP_LOG", "Parent file is null for zip entry: $entryName")
                    }

                    // zis.read returns -1 at the end of the current entry, so each loop copies
                    // exactly one entry and overwrites any existing file.
                    FileOutputStream(newFile).use { fos ->
                        var len: Int
                        while (zis.read(buffer).also { len = it } != -1) {
                            fos.write(buffer, 0, len)
                        }
                    }
                }
            } catch (e: Exception) {
                // The report is launched and not awaited, so the rethrow below happens right away.
                scope.launch {
                    val report = CrashReport(
                        apiCall = "unzip",
                        exception = e.message.toString(),
                    )
                    sendReport(report)
                }
                AppLogger.i("UPDATE_SEQUENCE", "---------UNZIP------------ error : $e")
                throw e
            }

            AppLogger.i("UPDATE_SEQUENCE", "---------UNZIP------------ unzip finished")
        }
    }
}
