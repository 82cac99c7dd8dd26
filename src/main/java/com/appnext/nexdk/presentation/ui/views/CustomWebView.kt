/*
 * Hosts ad content in a frame holding two WebViews: the main one loads a local HTML bundle, either
 * the packaged assets or a newer downloaded version, and a hidden one follows an app link until it
 * reaches a store or other external target. Page scripts call back through JavaScript interfaces
 * registered at construction. Their shared flows start the hidden redirect, backed by a countdown
 * timer that opens the store page when it expires, and report whether the bundle loaded, which
 * records the working version or logs a failure. Every WebView client forwards page, error,
 * resource and navigation events to the brand-safety and creative trackers. Call startLoadingUrl
 * after construction; the scope collecting the flows ends on detach.
 */
package com.appnext.nexdk.presentation.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.appnext.core.UserCallbacks
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.R
import com.appnext.nexdk.analytics.managers.impl.RoomAnalyticsManager
import com.appnext.nexdk.analytics.models.AnalyticsEventType
import com.appnext.nexdk.analytics.models.ModuleType
import com.appnext.nexdk.callbacks.AdViewCallbacks
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.domain.model.AdUnitType
import com.appnext.nexdk.presentation.ui.jsinterface.WebAppInterface
import com.appnext.nexdk.update.ZipVersionManager
import com.appnext.suggestedappswider.SuggestedAppWebAppInterface
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager

import java.util.regex.Pattern

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The callbacks are registered with page scripts only when non-null and the SDK is initialized,
 * and init casts them to AdViewCallbacks, so the object passed must be of that type.
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val callbacks: UserCallbacks?,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Compared against currentCampaignGoal in the redirect client: only this goal sends store
         * links straight to the store and stops the redirect timer.
         */
        private const val CAMPAIGN_GOAL_NEW = "new"
        private const val CAMPAIGN_GOAL_EXISTING = "existing"

    }

    /**
     * A SupervisorJob keeps one failed child, such as a crash-report send, from cancelling the
     * flow collectors that share this scope.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * Main dispatcher so the flow collectors can touch views and WebViews directly; crash reports
     * switch to IO explicitly.
     */
    private val viewScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    internal lateinit var webView: WebView
    private var redirectionTimeoutTimer: CountDownTimer? = null
    var adUnitId = 0
    internal val zipVersionManager = ZipVersionManager(context)
    /**
     * Set from the load-success flow and read by the delayed check in startMonitoringSuccess;
     * false until the page reports success.
     */
    internal var successMonitor = false
    /**
     * Starts as the last downloaded bundle version; fireUrl overwrites it only when it actually
     * loads a downloaded bundle, and a reported success stores this value as the last working
     * version.
     */
    internal var loadedVersion = zipVersionManager.getLastDownloadedZipVersion()
    /**
     * These three are filled from the openInWebView flow and then read by the redirect client and
     * the timeout timer, so they hold the most recent request only.
     */
    internal var currentCampaignGoal = ""
    internal var currentAppPackageName = ""
    internal var currentAppUrl = ""
    /**
     * Written by the ad client's error callback and sent as the answer of the rendering-failure
     * analytics event; stays empty if no error was reported.
     */
    internal var webViewLoadingError = ""
    /**
     * Pairs of x and y radii per corner in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left. With these defaults, top-right and bottom-left are rounded by 70
     * and the other two stay square.
     */
    var cornerRadius = floatArrayOf(0f, 0f, 70f, 70f, 0f, 0f, 70f, 70f)
    var smartBanner: Boolean = false
    var layoutId: String = ""
    var adUnitType: AdUnitType = AdUnitType.None
    var placementId: String = ""

    /**
     * Queried from the repository on every read, keyed by the current adUnitType and placementId,
     * so both must be set before reading it.
     */
    val originalJson: String
        get() = AppnextSDK.getInstance().sdkRepository.getAppsNew(adUnitType, placementId)

    val installedPackages: String
        get() = AppnextSDK.getInstance().sdkRepository.getFilteredApps(adUnitType, placementId)

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.FILL
    }

    /**
     * Any throw here is caught and reported, so construction never fails, but the steps after the
     * throw are skipped, including registering the interfaces and hiding the view.
     */
    init {
        try {
            AppLogger.logTimerEvent("before init")
            LayoutInflater.from(context).inflate(
                R.layout.custom_webview_layout,
                this,
                true,
            )
            this.setBackgroundColor(Color.TRANSPARENT)
            webView = findViewById(R.id.webView)
            if (!AppnextSDK.getInstance().isInitialized()) {
                AppLogger.e("Appnext", "SDK not Initilized init")
            }
            // Remote debugging of WebView content is enabled only when the host app is built
            // debuggable.
            if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) WebView.setWebContentsDebuggingEnabled(true)
            webView.webViewClient = generateAdWebViewClient()
            // The JavaScript bridges and their flow observers exist only if the SDK was
            // initialized before this view was built; otherwise the page runs without them.
            if (AppnextSDK.getInstance().isInitialized()) {
                val webAppInterface = WebAppInterface(
                    context = context,
                    baseApi = AppnextSDK.getInstance().sdkRepository.baseApi,
                )
                webAppInterface.view = this
                // The page reaches this object as the global AndroidInterface; setting its view
                // first lets its methods act on this frame.
                webView.addJavascriptInterface(webAppInterface, "AndroidInterface")
                callbacks?.let {
                    webView.addJavascriptInterface(SuggestedAppWebAppInterface(it as AdViewCallbacks), "SuggestedApps")
                }
                setObservers(webAppInterface)
            }
            // Runs after the ad client is assigned, and setupWebView assigns its own client, so
            // that one is what the main WebView ends up using.
            setupWebView(webView)
            // Hidden until the page loads; the view is made visible elsewhere.
            visibility = INVISIBLE
        } catch (t: Throwable) {
            viewScope.launch(Dispatchers.IO) {
                CrashReport(
                    apiCall = "CustomWebView_init",
                    exception = t.message.toString(),
                ).sendReport()
            }
        }
        AppLogger.logTimerEvent("after init")
    }

    /**
     * Entry point for loading the bundle; must be called after construction, since init loads
     * nothing.
     */
    fun startLoadingUrl() {
        fireUrl(false)
    }
    private fun fireUrl(
        shouldMonitor: Boolean,
    ) {
        AppLogger.i("fireUrl", "adUnit =" + adUnitType)

        try {
            // Chooses between packaged assets and a downloaded bundle. Example: with a downloaded
            // version newer than HARD_CODED_VERSION, the URL becomes
            // files/www/<version>/index.html; with an empty, equal or older version, the asset
            // index.html is used and loadedVersion is left as it was.
            val nextVersionToDownload = zipVersionManager.getLastDownloadedZipVersion()
            var url = "file:///android_asset/www/index.html"
            // prefer a downloaded web bundle that is newer than the bundled assets
            if (nextVersionToDownload.length > 0 && nextVersionToDownload != ZipVersionManager.HARD_CODED_VERSION && ZipVersionManager.isNewVersion(nextVersionToDownload, ZipVersionManager.HARD_CODED_VERSION)) {
                loadedVersion = nextVersionToDownload
                // The app files path is rewritten to its /data/data form, e.g.
                // /data/user/0/pkg/files becomes /data/data/pkg/files/www/<version>/index.html.
                url = "file://${context.filesDir.path.replace("/data/user/0/", "/data/data/") + "/www/" + nextVersionToDownload + "/index.html"}"
            }
            AppLogger.i("WEB_VERSION_PATH", "Opening web view with URL $url")
            AppLogger.logTimerEvent("load url")
            // Posted so loadUrl runs on the WebView's thread even when fireUrl is called from
            // elsewhere.
            webView.post {
                webView.loadUrl(url)
            }
        } catch (t: Throwable) {
            viewScope.launch(Dispatchers.IO) {
                CrashReport(
                    apiCall = "CustomWebView_fireUrl",
                    exception = t.message.toString(),
                ).sendReport()
            }
        }
    }

    /**
     * Two seconds after it is scheduled, if no success has been reported, the downloaded version
     * is reset to the last working one and the page is reloaded; fireUrl then uses that version
     * only if it is still newer than the packaged assets.
     */
    private fun startMonitoringSuccess() {
        postDelayed({
            // fall back to the last working version if the page did not report success
            if (!successMonitor) {
                val version = zipVersionManager.getLastWorkingZipVersion()
                AppLogger.i("WEB_VERSION_PATH", "falling back to last working version $version")
                zipVersionManager.setLastDownloadedZipVersion(version)
                loadedVersion = version
                fireUrl(false)
            }
        }, 2000)
    }

    /**
     * Both collectors run in viewScope and stop when the job is cancelled on detach; an exception
     * thrown while launching is reported and logged instead of being rethrown.
     */
    private fun setObservers(webAppInterface: WebAppInterface) {
        try {
            viewScope.launch {
                webAppInterface.openInWebViewCalledSharedFlow.collect {
                    // Only events whose first value is true start a redirect; the rest are
                    // ignored.
                    if (it.first) {
                        val webViewData = it.second
                        currentAppUrl = webViewData.url
                        currentCampaignGoal = webViewData.campaignGoal
                        currentAppPackageName = webViewData.packageName
                        AppLogger.i("CustomWebView", "first url - $currentAppUrl")
                        // The hidden WebView is set up first and its client replaced afterwards,
                        // because setupWebView installs its own client.
                        val hiddenWebView = findViewById<WebView>(R.id.hidden_webView)
                        setupWebView(hiddenWebView)
                        hiddenWebView.webViewClient = generateRedirectWebViewClient()
                        hiddenWebView.loadUrl(currentAppUrl)

                        // The timer starts after the load is requested, so a redirect chain that
                        // never reaches a final target still ends at the store page.
                        startRedirectionTimeoutTimer()
                    }
                }
            }

            viewScope.launch {
                webAppInterface.loadSuccessSharedFlow.collect { loadSuccess ->
                    AppLogger.i("WEB_VERSION_PATH", "loadSuccess = $loadSuccess")
                    successMonitor = loadSuccess
                    if (loadSuccess) {
                        // Success marks the version this view loaded as safe to fall back to.
                        zipVersionManager.setLastWorkingZipVersion(loadedVersion)
                        // evaluateJavascript returns a JSON-encoded value, so a string arrives
                        // wrapped in quotes.
                        webView.evaluateJavascript("javascript: getReactAppVersion()") {
                            if (it.length > 0) {
                                val re = Pattern.compile(".*\\d$")  // simple number version at the end
                                // Quotes are trimmed before matching and before storing. Example:
                                // "1.4.2" in quotes becomes 1.4.2, which ends in a digit and is
                                // stored; null or an empty string does not match and is skipped.
                                if (re.matcher(it.trim('\"')).matches()) {
                                    AppLogger.i("WEB_VERSION_PATH", "getReactAppVersion = $it")
                                    zipVersionManager.setHtmlReturnVersion(it.trim('\"'))
                                }
                            }
                        }
                    } else {
                        // A reported failure logs the last error text captured by the ad client,
                        // which is empty if none was reported.
                        RoomAnalyticsManager.logEvent(
                            context = context,
                            eventId = "ad_webview_rendering_failure",
                            answer = webViewLoadingError,
                            action = AnalyticsEventType.action.toString(),
                            moduleType = ModuleType.Suggested_Apps_Wider.toString(),
                            failureReason = "1202",
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            viewScope.launch(Dispatchers.IO) {
                CrashReport(
                    apiCall = "setObservers",
                    exception = t.message.toString(),
                ).sendReport()
            }
            AppLogger.e("CustomWebView", t.localizedMessage)
        }
    }

    /**
     * The timeout comes from the shared suggested-apps config; the timer ticks every second only
     * for logging, and on finish opens the store page for the current package. A failure while
     * reading the config or starting the timer is only printed.
     */
    internal fun startRedirectionTimeoutTimer() {
        try {
            val timeout = AppnextSDK.getInstance().sdkRepository.getSuggestedAppsConfigSharedData().configWebViewTimeout
            redirectionTimeoutTimer = object : CountDownTimer(timeout, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    AppLogger.d("CustomWebView", "Time spent redirecting: $millisUntilFinished")
                }
                override fun onFinish() {
                    WebAppInterface.openPlayStore(
                        "market://details?id=$currentAppPackageName",
                        context,
                    )
                }
            }.start()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Safe to call when no timer was started; it only stops the latest timer stored in the field.
     */
    private fun cancelRedirectionTimer() {
        redirectionTimeoutTimer?.cancel()
    }

    @SuppressLint("SetJavaScriptEnabled")
    internal fun setupWebView(webView: WebView) {
        // File access and universal access from file URLs are granted only to the main WebView,
        // which loads the local bundle; the hidden redirect view gets neither.
        val loadsLocalBundle = webView === this.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = loadsLocalBundle
            setTextZoom(100)
            minimumFontSize = 1
            minimumLogicalFontSize = 1
            allowUniversalAccessFromFileURLs = loadsLocalBundle
        }
        // This client replaces any client set before the call; callers that need a different one,
        // as the redirect path does, assign it afterwards.
        webView.webViewClient = object : WebViewClient() {

            private fun handleMarketUrl(
                view: WebView,
                url: String,
            ) {
                try {
                    val packageName = url.substringAfter("id=", "").substringBefore("&")
                    val intent = view.context.packageManager.getLaunchIntentForPackage(packageName)
                        ?: Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // The ad click is reported with the intent before the activity starts, so it
                    // is recorded even if startActivity then throws and is logged.
                    BrandSafetyUtils.detectAdClick(intent, "com.appnext")
                    view.context.startActivity(intent)
                } catch (e: Exception) {
                    AppLogger.e("handleMarketUrl", "CRASH = ${e.message}")
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                val url = request.url.toString()

                // Market links and https links leave the WebView and return true so it does not
                // load them; other schemes, including http and file, load in place.
                val shouldOverride = when {
                    url.startsWith("market://") -> {
                        handleMarketUrl(view, url)
                        true
                    }

                    url.startsWith("https://") -> {
                        openUrlInBrowser(context, url)
                        true
                    }

                    else -> false
                }
                // The tracker gets the same decision returned to the WebView, so its record
                // matches what actually happened.
                BrandSafetyUtils.onShouldOverrideUrlLoading("com.appnext", view, request, shouldOverride)
                return shouldOverride
            }

            // Older WebView versions call this string overload; it mirrors the request overload so
            // both paths route URLs the same way.
            @Deprecated("")
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                val shouldOverride = when {
                    url.startsWith("market://") -> {
                        handleMarketUrl(view, url)
                        true
                    }

                    url.startsWith("https://") -> {
                        openUrlInBrowser(context, url)
                        true
                    }

                    else -> false
                }
                BrandSafetyUtils.onShouldOverrideUrlLoading("com.appnext", view, url, shouldOverride)
                return shouldOverride
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                BrandSafetyUtils.onWebViewPageStarted("com.appnext", view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                BrandSafetyUtils.onWebViewPageFinished("com.appnext", view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                BrandSafetyUtils.onWebViewReceivedError("com.appnext", view, errorCode, description, failingUrl)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                CreativeInfoManager.onResourceLoaded("com.appnext", view, url)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                // The default response is passed through the creative tracker, which returns the
                // response the WebView uses.
                return CreativeInfoManager.onWebViewResponseWithHeaders("com.appnext", view, request, super.shouldInterceptRequest(view, request))
            }
        }
    }

    /**
     * Picks the browser package explicitly. A resolved default is used only when it is also among
     * the handlers; with no handlers nothing opens; otherwise the package named below is preferred
     * if present, else the last handler in the query result.
     */
    fun openUrlInBrowser(
        context: Context,
        url: String,
    ) {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

            val defaultBrowser = context.packageManager.resolveActivity(
                browserIntent,
                PackageManager.MATCH_DEFAULT_ONLY,
            )

            val browsers = context.packageManager.queryIntentActivities(browserIntent, 0)
                .map { it.activityInfo.packageName }

            when {
                // If resolution yields an activity outside the handler list, this branch is
                // skipped and a handler is chosen from the list instead.
                defaultBrowser != null && defaultBrowser.activityInfo.packageName in browsers -> {
                    AppLogger.d("OMRI", "Default browser found: ${defaultBrowser.activityInfo.packageName}")
                    browserIntent.setPackage(defaultBrowser.activityInfo.packageName)
                    BrandSafetyUtils.detectAdClick(browserIntent, "com.appnext")
                    context.startActivity(browserIntent)
                }

                browsers.isEmpty() -> {
                    AppLogger.d("OMRI", "No browser available")
                }

                else -> {
                    val fallbackPackage =
                        if (browsers.contains("com.android.chrome")) {
                            "com.android.chrome"
                        } else {
                            browsers.last()
                        }

                    AppLogger.d("OMRI", "No default browser, using: $fallbackPackage")
                    browserIntent.setPackage(fallbackPackage)
                    BrandSafetyUtils.detectAdClick(browserIntent, "com.appnext")
                    context.startActivity(browserIntent)
                }
            }
        } catch (t: Throwable) {
            AppLogger.e("openUrlInBrowser", "CRASH = ${t.message}")
        }
    }

    /**
     * Used only by the hidden WebView to follow an app link through its redirects, reporting each
     * event to the trackers like the other clients.
     */
    internal fun generateRedirectWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                BrandSafetyUtils.onWebViewPageStarted("com.appnext", view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                BrandSafetyUtils.onWebViewPageFinished("com.appnext", view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                BrandSafetyUtils.onWebViewReceivedError("com.appnext", view, request, error)
                super.onReceivedError(view, request, error)
                AppLogger.e("WebViewError", error?.description.toString())
                try {
                    // Without an initialized SDK the config cannot be read, so the error is only
                    // logged.
                    if (!AppnextSDK.getInstance().isInitialized()) {
                        AppLogger.e("Appnext", "SDK not Initilized generateRedirectWebViewClient")
                        return
                    }
                    val configUrlAppProtection = AppnextSDK.getInstance()
                        .sdkRepository
                        .getSuggestedAppsConfigSharedData()
                        .configUrlAppProtection
                    // When the config enables it, any load error in the redirect chain sends the
                    // user to the store page for the current package instead of leaving them on a
                    // failed redirect.
                    if (configUrlAppProtection) {
                        WebAppInterface.openPlayStore(
                            "market://details?id=$currentAppPackageName",
                            context,
                        )
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                CreativeInfoManager.onResourceLoaded("com.appnext", view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // A throw anywhere in the routing falls back to false, letting the WebView handle
                // the URL itself.
                val shouldOverride = try {
                    val redirectionUrl = request?.url.toString()
                    // Blank pages are never intercepted, so they load normally inside the
                    // redirect.
                    if (redirectionUrl.contains("about:blank")) {
                        false
                    } else if (currentCampaignGoal == CAMPAIGN_GOAL_NEW) {
                        if (redirectionUrl.startsWith("https://play.google.com/store/apps/") || redirectionUrl.startsWith("market://")) {
                            cancelRedirectionTimer()
                            WebAppInterface.openPlayStore(redirectionUrl, context)
                            false
                        } else {
                            handleWebViewRedirection(redirectionUrl, view, context)
                        }
                    } else {
                        handleWebViewRedirection(redirectionUrl, view, context)
                    }
                } catch (t: Throwable) {
                    AppLogger.e("CustomWebView", t.localizedMessage)
                    false
                }
                BrandSafetyUtils.onShouldOverrideUrlLoading("com.appnext", view, request, shouldOverride)
                return shouldOverride
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return CreativeInfoManager.onWebViewResponseWithHeaders("com.appnext", view, request, super.shouldInterceptRequest(view, request))
            }
        }
    }

    /**
     * Returns false for http and https after loading the URL in the same view, so the chain
     * continues there. Any other scheme is handed off, intent URLs to the intent opener and the
     * rest to the browser opener, and the timer is cancelled because the redirect has reached its
     * target.
     */
    private fun handleWebViewRedirection(
        redirectionUrl: String,
        view: WebView?,
        appContext: Context,
    ): Boolean {
        AppLogger.i("CustomWebView", "url = $redirectionUrl")
        if (redirectionUrl.startsWith("http://") || redirectionUrl.startsWith("https://")) {
            view?.loadUrl(redirectionUrl)
            return false
        } else {
            if (redirectionUrl.startsWith("intent://")) {
                WebAppInterface.openIntentUrl(redirectionUrl, appContext)
            } else {
                WebAppInterface.openBrowser(redirectionUrl, appContext)
            }
            cancelRedirectionTimer()
        }
        return true
    }

    private fun generateAdWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                BrandSafetyUtils.onWebViewPageStarted("com.appnext", view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                BrandSafetyUtils.onWebViewPageFinished("com.appnext", view, url)
                AppLogger.logTimerEvent("onPageFinished $url")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                BrandSafetyUtils.onWebViewReceivedError("com.appnext", view, request, error)
                super.onReceivedError(view, request, error)
                // Keeps only the latest error description; it is read when the page reports a load
                // failure.
                webViewLoadingError = error?.description.toString()
                AppLogger.e("WebViewError", error?.description.toString())
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                CreativeInfoManager.onResourceLoaded("com.appnext", view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Keeps the default decision and only adds reporting to the tracker.
                val returnUrlLoading = super.shouldOverrideUrlLoading(view, url)
                BrandSafetyUtils.onShouldOverrideUrlLoading("com.appnext", view, url, returnUrlLoading)
                return returnUrlLoading
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return CreativeInfoManager.onWebViewResponseWithHeaders("com.appnext", view, request, super.shouldInterceptRequest(view, request))
            }
        }
    }

    /**
     * Acts on the main WebView only; after destroy it must not be used again, and nothing here
     * recreates it.
     */
    fun destroyWebView() {
        webView.apply {
            stopLoading() // Stop loading any content
            clearHistory() // Clear navigation history
            clearCache(true) // Clear cache
            loadUrl("about:blank") // Reset WebView to a blank page
            removeAllViews() // Remove child views (if any)
            destroy() // Destroy the WebView instance
        }
    }

    fun isSmartBanner(): Boolean {
        return smartBanner
    }

    /**
     * Every touch reaches the touch tracker before normal dispatch, and the dispatch result is
     * returned unchanged.
     */
    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("com.appnext", this, me)
        return super.dispatchTouchEvent(me)
    }

    /**
     * Cancelling the job ends both flow collectors and any pending crash-report sends.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clean up coroutine job when view is detached
        job.cancel()
    }

    /**
     * Clips the canvas to the rounded path and fills that area with the paint; until a size is
     * known the path is empty.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.clipPath(path)
        canvas?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    /**
     * Each corner value is used for both the x and y radius. Example: (10, 20, 30, 40) becomes
     * [10, 10, 20, 20, 30, 30, 40, 40].
     */
    fun setCornerRadius(
        topLeft: Int,
        topRight: Int,
        bottomRight: Int,
        bottomLeft: Int,
    ) {
        setCornerRadii(
            floatArrayOf(
                topLeft.toFloat(),
                topLeft.toFloat(),
                topRight.toFloat(),
                topRight.toFloat(),
                bottomRight.toFloat(),
                bottomRight.toFloat(),
                bottomLeft.toFloat(),
                bottomLeft.toFloat(),
            ),
        )
    }

    private fun setCornerRadii(radii: FloatArray) {
        // Arrays of any other length are ignored, leaving the previous radii and path unchanged.
        if (radii.size == 8) {
            cornerRadius = radii
            updatePath()
            invalidate()
        }
    }
    /**
     * Builds the path from the current width and height, so it has to be rebuilt whenever the size
     * changes.
     */
    private fun updatePath() {
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rectF, cornerRadius, Path.Direction.CW)
    }

    /**
     * Rebuilds the clip path for the new bounds; without this the radii would stay fitted to the
     * old size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }

    /**
     * Takes the full size offered by each spec whatever its mode, so wrap_content fills the space
     * the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
