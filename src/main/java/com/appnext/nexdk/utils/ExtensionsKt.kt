/*
 * Collects top-level helpers for the SDK: turning a LightApp into an ECPM and choosing its
 * suggested ad type, formatting numbers and timestamps, and building HTTP headers with the device
 * user agent. Others query the platform for network state, browsers, installed packages and app
 * launch. The functions are independent and share no state, and several catch failures to log
 * through AppLogger or return a default. The JvmName annotation fixes ExtensionsKt as the class
 * name Java callers see.
 */
@file:JvmName("ExtensionsKt")

package com.appnext.nexdk.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.webkit.WebSettings
import com.appnext.core.ECPM
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.domain.model.LightApp
import com.appnext.suggestedappswider.SuggestedAdType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun LightApp.convertToECPM(): ECPM {
    val ecpm = ecpm.toFloat()
    // The ecpm is passed through as a float and also divided by 1000, so 2500 also yields 2.5. The
    // market URL is kept only when campaignGoal is exactly new, compared case-sensitively;
    // otherwise the package name takes its place.
    val e = (if (ecpm != 0f) ecpm / 1000f else 0f)
    val market_url = if (campaignGoal == "new") {
        market_url
    } else {
        androidPackage
    }
    return ECPM(ecpm, e, bannerId, androidPackage, market_url, campaignId, categories)
}

internal fun Float.get2DecimalString(): String {
    // String.format uses the default locale, so 3.14159 gives 3.14, but the decimal separator
    // follows the device locale.
    return "%.2f".format(this)
}

internal fun getCurrentTime(): String {
    val currentTime = System.currentTimeMillis()
    val date = Date(currentTime)
    // Formats in the device's default time zone, with milliseconds and a numeric offset such as
    // +0200, and creates a new formatter on each call.
    val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z")
    return df.format(date)
}

internal fun Context.getHeadersUrlEncoded(): Map<String, String> {
    // The user agent is resolved before the map is built, so its fallbacks and logging run first.
    val userAgent = getUserAgent()
    val headers = mutableMapOf<String, String>()
    try {
        headers["Content-Encoding"] = "gzip"
        headers["User-Agent"] = userAgent
        headers["Content-Type"] = "application/x-www-form-urlencoded"
    } catch (e: Throwable) {
        AppLogger.d("", e.localizedMessage)
    }
    return headers
}

/**
 * Prefers the WebView default user agent. If that throws, it falls back to the http.agent system
 * property, and each failure is logged through AppLogger.
 */
fun Context.getUserAgent(): String {
    return try {
        WebSettings.getDefaultUserAgent(this)!!
    } catch (e: Throwable) {
        AppLogger.d("", "Cant retrieve getDefaultUserAgent")
        try {
            System.getProperty("http.agent")
        } catch (e: Throwable) {
            AppLogger.d("", "Cant retrieve System.getProperty")
            ""
        }
    }!!
}

fun LightApp.getSuggestedAdType(): SuggestedAdType {
    return try {
        // Both fields are lowercased, so New with CPI also gives ICONS. Any other pair, or an
        // exception while reading them, gives BANNER.
        if (campaignGoal.lowercase(Locale.ROOT) == "new" &&
            revenueType.lowercase(Locale.ROOT) == "cpi"
        ) {
            SuggestedAdType.ICONS
        } else {
            SuggestedAdType.BANNER
        }
    } catch (e: Throwable) {
        SuggestedAdType.BANNER
    }
}

fun isNetworkAvailable(context: Context): Boolean {
    try {
        val cm: ConnectivityManager? =
            context.applicationContext.getSystemService(ConnectivityManager::class.java)
        val ni: NetworkInfo? = if (cm != null) cm.activeNetworkInfo else null // deprecated version in API 29
        val nw: Network? = if (cm != null) cm.activeNetwork else null
        val actNw: NetworkCapabilities? = if (cm != null) cm.getNetworkCapabilities(nw) else null
        // Returns false at once when neither the active network with its capabilities nor the
        // legacy NetworkInfo is available.
        if ((nw == null || actNw == null) && ni == null) {
            return false
        }
        // With no active Network, the legacy info decides, and only Wi-Fi or mobile types count.
        // With one, its capabilities must show both internet and validated, so a connected but
        // unvalidated network returns false.
        if (nw == null) {
            if ((ni?.type == ConnectivityManager.TYPE_WIFI) || (ni?.type == ConnectivityManager.TYPE_MOBILE)) { // expression for legacy mode
                return true
            }
        } else if (actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && actNw.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            )
        ) {
            return true
        }
    } catch (e: Throwable) {
        // Any Throwable is logged and the function then returns false.
        AppLogger.e("IsInterNetAvailable", e.message.toString())
    }
    return false
}

fun getInstalledBrowsers(context: Context): List<String> {
    // The URL is only an http target for the intent. Every package with an activity that resolves
    // it is listed, and a package with several such activities appears more than once.
    val url = "http://www.example.com"
    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    val resInfo = context.packageManager.queryIntentActivities(i, 0)
    val list = arrayListOf<String>()
    for (resolveInfo in resInfo) {
        val packageName = resolveInfo.activityInfo.packageName
        list.add(packageName)
    }
    return list
}

fun PackageManager.isPackageInstalled(packageName: String, flags: Int = 0): Boolean {
    return try {
        // From TIRAMISU on, the PackageInfoFlags overload is used, and the int flags overload
        // before it. Only NameNotFoundException counts as not installed; any other exception
        // reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        else
            getPackageInfo(packageName, flags)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

}

fun openApp(context: Context, packageName: String) {
    val intent: Intent? = context.packageManager.getLaunchIntentForPackage(packageName)
    // NEW_TASK lets the activity start from a non-activity context. When the package has no launch
    // intent, nothing is started.
    intent?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (intent != null) {
        context.startActivity(intent)
    }
}
