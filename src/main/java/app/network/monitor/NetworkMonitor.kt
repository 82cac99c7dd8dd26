/*
 * Collects per-request network metrics, classifies failures and sends each record as a stats
 * event. init starts stats reporting, registers a connectivity callback, records an uptime base in
 * startTime and schedules a delayed task on the main thread five seconds later. Callers get a
 * blank RequestRecord from newRecord, fill it during a request, turn caught failures into numeric
 * codes with the two mapping methods, and pass the record to reportRecord. reportRecord picks a
 * blacklist, whitelist or plain event name from the shared name arrays and sends the record's
 * fields as one bundle. Both mappers only refine the code 480 and pass every other code through.
 */
package app.network.monitor

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Handler
import android.os.LocaleList
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64DataException
import android.util.Log
import android.util.MalformedJsonException

import androidx.core.os.bundleOf

import app.bridge.DelayedTask
import app.net.support.SupportIOException
import app.report.ReportBuilder
import app.stats.StatsReporter

import java.io.CharConversionException
import java.io.EOFException
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectStreamException
import java.io.SyncFailedException
import java.io.UTFDataFormatException
import java.io.UnsupportedEncodingException
import java.net.BindException
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.nio.channels.AsynchronousCloseException
import java.nio.channels.FileLockInterruptionException
import java.nio.charset.MalformedInputException
import java.nio.charset.UnmappableCharacterException
import java.util.InvalidPropertiesFormatException
import java.util.Locale
import java.util.UUID
import java.util.jar.JarException
import java.util.regex.Pattern

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException

import okhttp3.internal.http2.ConnectionShutdownException
import okhttp3.internal.http2.StreamResetException

import org.apache.http.conn.ConnectTimeoutException
import org.chromium.net.NetworkException

/**
 * 网络监控主类
 */
object NetworkMonitor {

    /**
     * Passed both to StatsReporter.start and to every ReportBuilder, so reported events carry the
     * same module code as the stats session.
     */
    private const val MODULE_CODE = 1814

    // Logger tag
    private const val TAG = "NetworkMonitor"

    /**
     * Exposed as a plain static field for Java callers; init replaces it with an empty array each
     * time it runs.
     */
    @JvmField
    var callbackNames = arrayOf<String>()

    // 各种名单
    @JvmField
    val hostBlacklist = arrayOf<String>()
    @JvmField
    val hostWhitelist = arrayOf<String>()
    @JvmField
    val ipBlacklist = arrayOf<String>()
    @JvmField
    val ipWhitelist = arrayOf<String>()
    @JvmField
    val serverApiBlacklist = arrayOf<String>()
    @JvmField
    val serverApiWhitelist = arrayOf<String>()

    // 启动时间
    @JvmField
    var startTime: Long = 0

    @JvmField
    var isRegistered = false

    @JvmField
    var isEnabled = false

    @JvmField
    var isDebug = false

    /**
     * 创建一个新记录
     *
     * @return 新记录
     */
    @JvmStatic
    fun newRecord(): RequestRecord {
        // Removes the hyphens from a random UUID, leaving a 32-character hex call id that differs
        // for each record.
        val callId = Pattern.compile("-").matcher(UUID.randomUUID().toString()).replaceAll("")

        // SystemProperties is reached through reflection; any failure, such as a missing class or
        // method, is logged and becomes an empty string so the locale fallback below runs.
        val country = try {
            val clz = Class.forName("android.os.SystemProperties")
            val method = clz.getMethod("get", String::class.java, String::class.java)
            // get is static, so the receiver passed to invoke is ignored; "unknown" is the default
            // returned when the property is unset.
            method.invoke(clz, "persist.sys.oobe_country", "unknown") as String
        } catch (e: Exception) {
            Log.getStackTraceString(e).let { LoggerProvider.logger.logStackTrace(it) }
            ""
        }.let {
            // An empty or "unknown" value falls back to the device locale: the first LocaleList
            // entry, or Locale.getDefault() if reading the list throws. For example, an unset
            // property with a device locale of en_US yields "US".
            if (TextUtils.isEmpty(it) || "unknown" == it) {
                val locale: Locale
                try {
                    locale = LocaleList.getDefault()[0]
                } catch (ex: Exception) {
                    locale = Locale.getDefault()
                    Log.getStackTraceString(ex).let { stackTrace ->
                        LoggerProvider.logger.logStackTrace(stackTrace)
                    }
                }

                // This can still be empty when the locale has no region.
                locale.country
            } else {
                it
            }
        }

        // Counters and timings start at zero, text fields empty and completeApi null, except
        // httpType, which starts at 1, and country, which is the value found above; the country
        // lookup runs again on every call.
        return RequestRecord().apply {
            this.callId = callId
            callResultCode = 0
            errorCode = 0
            errorMsg = ""
            serverApi = ""
            completeApi = null
            ipAddress = ""
            dnsTime = 0L
            tcpTime = 0L
            sslTime = 0L
            sendTime = 0L
            waitTime = 0L
            recTime = 0L
            reqTime = 0L
            reqBodySize = 0L
            resBodySize = 0L
            serverTime = 0L
            cdnReqTime = 0L
            cdnDownTime = 0L
            cdnSpeed = ""
            cdnInfo = ""
            cdnProvider = ""
            this.country = country
            ip = ""
            host = ""
            isOffline = 0
            sdkVersion = "1.0.17.1"
            protocol = ""
            compareTag = ""
            httpType = 1
            contentEncoding = ""
            tlsVersion = ""
            requestDowngrade = 0
            usage = 0
        }
    }

    /**
     * 初始化
     *
     * @param application 应用
     */
    @JvmStatic
    fun init(application: Application) {
        // 启动打点
        StatsReporter.start(application, TAG, MODULE_CODE, false)
        // Cleared on every init, before the network callback is registered.
        callbackNames = emptyArray()

        // 请求监听，监听网络状态的变化
        // A safe cast, so a null or unexpected service skips callback registration instead of
        // throwing.
        val manager = application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The request is built with no extra settings; each init call registers one more
        // NetworkStateCallback, and nothing here unregisters it.
        manager?.registerNetworkCallback(NetworkRequest.Builder().build(), NetworkStateCallback())
        // 开机时间记录
        startTime = SystemClock.uptimeMillis()
        // 5s 后执行延迟任务
        try {
            // Posting to the main looper runs the task on the main thread; a failure to post is
            // logged at ERROR and does not stop init.
            val handler = Handler(Looper.getMainLooper())
            // postDelayed measures the 5000 ms delay in uptime, the same clock used for startTime.
            handler.postDelayed(DelayedTask(19), 5000)
        } catch (e: Exception) {
            LoggerProvider.logger.log(Log.ERROR, TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * 映射IOException异常 CODE
     *
     * @param errorCode 错误码
     * @param e         异常
     */
    @JvmStatic
    fun mapIOExceptionCode(errorCode: Int, e: IOException): Int {
        // Any code other than 480 is returned unchanged; for example, 404 with an EOFException
        // stays 404.
        var ret = errorCode
        if (errorCode == 480) {
            // The first matching branch wins, so a subclass placed below its superclass would get
            // the superclass's code; for example, 480 with a SocketTimeoutException gives 1008.
            ret = when (e) {
                is SocketTimeoutException -> 1008
                is UnknownHostException -> 1005
                is NoRouteToHostException -> 1006
                is ProtocolException -> 1007
                is SSLHandshakeException -> 1009
                is ConnectException -> 1011
                is BindException -> 1045
                is PortUnreachableException -> 1012
                is ConnectTimeoutException -> 1013
                is SSLKeyException -> 1014
                is SSLPeerUnverifiedException -> 1015
                is SSLProtocolException -> 1016
                is SupportIOException -> 1017
                is ObjectStreamException -> 1018
                is AsynchronousCloseException -> 1019
                is MalformedInputException -> 1043
                is UnmappableCharacterException -> 1044
                is JarException -> 1022
                is CharConversionException -> 1023
                is Base64DataException -> 1024
                is ConnectionShutdownException -> 1025
                is EOFException -> 1027
                is ParcelFileDescriptor.FileDescriptorDetachedException -> 1028
                is FileLockInterruptionException -> 1029
                is FileNotFoundException -> 1030
                is HttpRetryException -> 1031
                is InvalidPropertiesFormatException -> 1033
                is MalformedJsonException -> 1034
                is MalformedURLException -> 1035
                is StreamResetException -> 1037
                is SyncFailedException -> 1038
                is UTFDataFormatException -> 1039
                is UnknownServiceException -> 1040
                is UnsupportedEncodingException -> 1042
                else -> {
                    // An unlisted exception becomes 1050 only when its message is exactly
                    // "Canceled"; otherwise 480 is kept.
                    if ("Canceled" == e.message) 1050 else 480
                }
            }
        }
        return ret
    }

    /**
     * 映射NetworkException异常 CODE
     *
     * @param errorCode           错误码
     * @param e                   异常
     * @param requestInProgressed 为 true 时返回取消错误码
     */
    @JvmStatic
    fun mapNetworkExceptionCode(
        errorCode: Int,
        e: NetworkException,
        requestInProgressed: Boolean
    ): Int {
        var ret = errorCode
        // As in the IOException mapper, only 480 is refined.
        if (errorCode == 480) {
            // The Chromium NetworkException's own error code picks the result; codes 1 to 10 each
            // map to a fixed value.
            val code = e.errorCode
            ret = when {
                code == 1 -> 1005
                code == 2 -> 1020
                code == 4 -> 1008
                code == 6 -> 1013
                code == 3 -> 1049
                code == 5 -> 1046
                code == 7 -> 1047
                code == 8 -> 1048
                code == 9 -> 1006
                code == 10 -> 1007
                // Checked only after all ten codes miss, so requestInProgressed=true with code 4
                // still gives 1008, while with an unlisted code it gives 1050.
                requestInProgressed -> 1050
                else -> 480
            }
        }
        return ret
    }

    @JvmStatic
    fun String.logErrorBanner() {
        LoggerProvider.logger.log(Log.ERROR, TAG, "=======/ $this /=======")
    }

    /**
     * Same banner as logErrorBanner, but logged at DEBUG level.
     */
    @JvmStatic
    fun String.logDebugBanner() {
        LoggerProvider.logger.log(Log.DEBUG, TAG, "=======/ $this /=======")
    }

    @JvmStatic
    fun RequestRecord.reportRecord() {
        // The full record is logged at DEBUG before it is classified.
        LoggerProvider.logger.log(Log.DEBUG, TAG, this.toString())
        // Blacklist checks come first, so a record whose host is whitelisted but whose ip is
        // blacklisted is still sent as process_black; only a record that matches no list is sent
        // as plain process.
        val eventName = when {
            hostBlacklist.contains(host) -> "process_black"
            ipBlacklist.contains(ip) -> "process_black"
            serverApiBlacklist.contains(serverApi) -> "process_black"
            hostWhitelist.contains(host) -> "process_white"
            ipWhitelist.contains(ip) -> "process_white"
            serverApiWhitelist.contains(serverApi) -> "process_white"
            else -> "process"
        }
        // The event name and MODULE_CODE identify the event; every field then goes into one
        // bundle.
        val builder = ReportBuilder(eventName, MODULE_CODE)
        // Keys are snake_case forms of the record fields plus a constant channel of "All";
        // completeApi may still be null here and is put into the bundle as a null value.
        builder.addParams(bundleOf(
            Pair("usage", usage),
            Pair("call_id", callId),
            Pair("call_result_code", callResultCode),
            Pair("error_code", errorCode),
            Pair("error_msg", errorMsg),
            Pair("server_api", serverApi),
            Pair("complete_api", completeApi),
            Pair("ip_address", ipAddress),

            Pair("req_time", reqTime),
            Pair("dns_time", dnsTime),
            Pair("tcp_time", tcpTime),
            Pair("ssl_time", sslTime),
            Pair("send_time", sendTime),
            Pair("wait_time", waitTime),
            Pair("rec_time", recTime),
            Pair("req_body_size", reqBodySize),
            Pair("res_body_size", resBodySize),

            Pair("cdn_req_time", cdnReqTime),
            Pair("cdn_down_time", cdnDownTime),
            Pair("cdn_speed", cdnSpeed),
            Pair("cdn_provider", cdnProvider),

            Pair("country", country),
            Pair("host", host),
            Pair("is_offline", isOffline),
            Pair("channel", "All"),
            Pair("sdk_version", sdkVersion),
            Pair("server_time", serverTime),
            Pair("protocol", protocol),
            Pair("compare_tag", compareTag),
            Pair("http_type", httpType),
            Pair("content_encoding", contentEncoding),
            Pair("tls_version", tlsVersion),
            Pair("request_downgrade", requestDowngrade)
        ))
        // Nothing in reportRecord resets the record, so reporting the same record twice sends the
        // same values twice.
        builder.send()
    }
}
