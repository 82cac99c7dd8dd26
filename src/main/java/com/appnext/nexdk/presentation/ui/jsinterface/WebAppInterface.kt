/*
 * Bridges JavaScript running in a CustomWebView to native Android actions. Page scripts call the
 * @JavascriptInterface methods to fire GET requests, log analytics events, open links in the
 * browser, the Play Store or a deep link, and read ad data and a key-value web cache. The host
 * must assign view before the page calls in. Every view-dependent call uses safe calls, so with no
 * view the getters return "" or the string "null" and the setters do nothing. Load results and
 * in-app webview requests are emitted on shared flows from an IO scope, so collectors receive them
 * asynchronously rather than on the JavaScript bridge thread.
 */
package com.appnext.nexdk.presentation.ui.jsinterface

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.analytics.managers.impl.RoomAnalyticsManager
import com.appnext.nexdk.data.network.AppNextAPI
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.domain.model.AdUnitType
import com.appnext.nexdk.domain.model.WebViewData
import com.appnext.nexdk.domain.usercases.FireGetRequestUseCase
import com.appnext.nexdk.presentation.ui.views.CustomWebView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class WebAppInterface(
    private val context: Context,
    private val baseApi: AppNextAPI
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later emits still run;
     * nothing in this class cancels the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * With no replay and no buffer, emit suspends until every current subscriber takes the value,
     * and a value emitted while nobody collects is lost.
     */
    private val _loadSuccessSharedFlow = MutableSharedFlow<Boolean>()
    /**
     * The Boolean is always true when emitted from this class; the WebViewData carries the url,
     * package name and campaign goal.
     */
    private val _openInWebViewSharedFlow = MutableSharedFlow<Pair<Boolean, WebViewData>>()

    /**
     * Read both on the JavaScript bridge thread and inside the runnable posted by onViewRendered.
     */
    var view: CustomWebView? = null
    val openInWebViewCalledSharedFlow: SharedFlow<Pair<Boolean, WebViewData>> =
        _openInWebViewSharedFlow.asSharedFlow()
    val loadSuccessSharedFlow: SharedFlow<Boolean> = _loadSuccessSharedFlow.asSharedFlow()

    companion object {
        const val INTENT_PREFIX = "intent://"
        const val GOOGLE_MARKET_PREFIX = "market://"

        // Parses with URI_INTENT_SCHEME, so the intent's action, package and extras come from the
        // URI itself. Unlike the other openers it adds no FLAG_ACTIVITY_NEW_TASK, so task flags
        // come only from the URI. Parse and launch errors are both caught and logged.
        fun openIntentUrl(intentUrl: String, context: Context) {
            try {
                context.startActivity(Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME))
            } catch (ex: Exception) {
                ex.printStackTrace()
                AppLogger.e("WebAppInterface", "Error opening URL in webview: ${ex.message}")
            }
        }

        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; if no app handles
        // the market URL, the exception is caught and logged.
        fun openPlayStore(marketUrl: String, context: Context) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.e("WebAppInterface", "Error: ${e.message}")
            }
        }

        // Same launch as openInBrowser, but failures are only logged, with no crash report.
        fun openBrowser(url: String, context: Context) {
            try {
                AppLogger.i("WebInterface", "openInBrowser + -> $url")
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                AppLogger.e("WebAppInterface", "Error opening URL in browser: ${e.message}")
            }
        }
    }


    /**
     * Builds a new use case on every call and executes it. Any Throwable, errors included, is
     * reported from GlobalScope so the report is not tied to this object's scope. A null
     * localizedMessage is sent as the text "null".
     */
    @JavascriptInterface
    fun get(url: String) {
        try {
            AppLogger.i("WebInterface", "get + -> $url")
            val fireGetRequestUseCase = FireGetRequestUseCase(url, baseApi)
            fireGetRequestUseCase.execute()
        } catch (e: Throwable) {
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        apiCall = "WebAppInterface_get",
                        exception = e.localizedMessage.toString()
                    )
                )
            }
        }
    }

    @JavascriptInterface
    fun setLayoutId(layoutID: String) {
        // Stored on the view so the report methods later pass it along as layoutId.
        view?.layoutId = layoutID
    }

    @JavascriptInterface
    fun setLayoutCorners(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        view?.setCornerRadius(topLeft, topRight, bottomRight, bottomLeft)
    }

    @JavascriptInterface
    fun getAdUnit(): String {
        // With no view this returns the string "null", because toString is called on a null
        // receiver.
        return view?.adUnitType.toString()
    }

    @JavascriptInterface
    fun loadSuccess(loaded: Boolean) {
        AppLogger.i("WebInterface", "loadSuccess + -> $loaded")
        // launch returns at once, so this catch only sees failures to start the coroutine, not
        // errors thrown while emitting.
        try {
            scope.launch {
                _loadSuccessSharedFlow.emit(loaded)
            }
        } catch (e: Throwable) {
            AppLogger.e("WebAppInterface", "ErrorloadSuccess: ${e.localizedMessage}")

        }
    }

    @JavascriptInterface
    fun reportTechnical(eventId: String, answer: String, action: String) {
        AppLogger.i("WebInterface", "Report Technical Event from web Event + -> $eventId / $answer")
        RoomAnalyticsManager.logEvent(
            context,
            eventId,
            answer,
            action,
            moduleType = view?.adUnitType.toString(),
            auid = view?.adUnitId.toString(),
            layoutId = view?.layoutId ?: ""
        )
    }

    @JavascriptInterface
    fun reportProduct(eventId: String, answer: String, action: String) {
        AppLogger.i("WebInterface", "Report Product Event from web Event + -> $eventId / $answer")
        RoomAnalyticsManager.logEvent(
            context,
            eventId,
            answer,
            action,
            moduleType = view?.adUnitType.toString(),
            auid = view?.adUnitId.toString(),
            layoutId = view?.layoutId ?: ""
        )
    }

    @JavascriptInterface
    fun openDeepLink(deepLink: String) {
        try {
            AppLogger.i("WebInterface", "openDeepLink + -> $deepLink")

            // The deep link is opened only when Play services report SUCCESS; otherwise the
            // request is logged and dropped.
            if (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            ) {

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                AppLogger.d("WebAppInterface", "no google services on device")
            }
        } catch (ex: Exception) {
            AppLogger.e("WebAppInterface", "Error: ${ex.message}")
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        apiCall = "AnalyticsEventCounterManager_getNextCounter",
                        exception = ex.localizedMessage.toString()
                    )
                )
            }
        }
    }

    @JavascriptInterface
    fun openInWebView(url: String, packageName: String, campaignGoal: String) {
        try {
            scope.launch {
                _openInWebViewSharedFlow.emit(
                    Pair(
                        true,
                        WebViewData(url, packageName, campaignGoal)
                    )
                )
            }
        } catch (e: Throwable) {
            AppLogger.e("WebAppInterface", e.message ?: "")
        }
    }

    @JavascriptInterface
    fun onViewRendered(message: String) {
        try {
            AppLogger.d("onViewRendered", "onViewRendered message = $message")
            // Bridge methods run off the main thread, so the visibility change is posted to the
            // view's UI thread, and view is read again when the runnable runs.
            view?.post {
                view?.visibility = View.VISIBLE
            }
        } catch (ex: Exception) {
            AppLogger.e("WebAppInterface", ex.message ?: "")
        }
    }

    @JavascriptInterface
    fun openInBrowser(url: String) {
        // Same intent as the companion openBrowser, but failures here also send a crash report.
        try {
            AppLogger.i("WebInterface", "openInBrowser + -> $url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (ex: Exception) {
            AppLogger.e("WebAppInterface", "Error opening URL in browser: ${ex.message}")
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        apiCall = "openInBrowser",
                        exception = ex.localizedMessage.toString()
                    )
                )
            }
        }
    }

    @JavascriptInterface
    fun getOriginalJson(): String {
        AppLogger.logTimerEvent("getOriginalJson")
        return view?.originalJson ?: ""
    }

    @JavascriptInterface
    fun getInstalledPackages(): String {
        return try {
            AppLogger.logTimerEvent("getInstalledPackages")
            view?.installedPackages ?: ""
        } catch (ex: Exception) {
            AppLogger.e("WebAppInterface", ex.message ?: "")
            ""
        }
    }

    @JavascriptInterface
    fun getData(): String {
        // Gson omits map entries with null values by default, so "original" and "installed" drop
        // out when there is no view. "uid" joins placement and unit ids: placement "p1" with unit
        // "42" gives "p1_42", and no view gives "null_null". The postback lookup falls back to
        // AdUnitType.None and an empty placement id.
        return try {
            AppLogger.logTimerEvent("getData")
            Gson().toJson(
                mapOf(
                    Pair("original", view?.originalJson),
                    Pair("installed", view?.installedPackages),
                    Pair("isSmartBanner", view?.isSmartBanner()),
                    Pair("adUnit", view?.adUnitType.toString()),
                    Pair("auid", view?.adUnitId.toString()),
                    Pair("uid", "${view?.placementId}_${view?.adUnitId}"),
                    Pair(
                        "postback",
                        AppnextSDK.getInstance().sdkRepository.getPostback(
                            view?.adUnitType ?: AdUnitType.None,
                            view?.placementId ?: ""
                        )
                    )
                )
            ) ?: ""
        } catch (ex: Exception) {
            AppLogger.e("WebAppInterface", ex.message ?: "")
            ""
        }
    }

    @JavascriptInterface
    fun setWebCache(key: String, value: String) {
        AppLogger.d("WebInterface", "setWebCache key = $key value = $value ")
        // The try expression yields Unit either way; a repository failure is logged at debug level
        // and never reaches the page.
        return try {
            AppnextSDK.getInstance().sdkRepository.setWebCache(key, value)
        } catch (t: Throwable) {
            AppLogger.d("WebInterface", t.toString())
        }
    }

    @JavascriptInterface
    fun getWebCache(key: String): String {
        // The page receives "" when the repository throws.
        return try {
            val value = AppnextSDK.getInstance().sdkRepository.getWebCache(key)
            AppLogger.d("WebInterface", "getWebCache key = $key value = $value ")
            value
        } catch (t: Throwable) {
            AppLogger.d("WebInterface", t.toString())
            ""
        }
    }

    @JavascriptInterface
    fun darkTheme(): Boolean {
        AppLogger.i("WebInterface", "darkTheme")
        AppLogger.logTimerEvent("darkTheme")
        return try {
            // Only the night bits of uiMode are compared: uiMode 0x21 masked with 0x30 gives 0x20,
            // which is UI_MODE_NIGHT_YES and returns true; undefined, "no" and any other value
            // return false.
            when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_UNDEFINED -> false
                Configuration.UI_MODE_NIGHT_NO -> false
                Configuration.UI_MODE_NIGHT_YES -> true
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }
}
