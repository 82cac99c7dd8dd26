/*
 * Fetches ad offers from the network or from a time-limited SharedPreferences cache, stores config
 * and per-placement app data, keeps a lock-guarded web cache, and sends impressions, clicks, crash
 * reports, BNS and analytics events. fetchApps checks the cache first, keyed by placement id and
 * ad unit type and aged against the stored caching time. On a miss it falls back to
 * getResultFromNetwork, which adds gender parameters derived from the saved config and clears that
 * placement's web cache entries. The config written by saveConfigData sets both the cache lifetime
 * and the gender settings; until it is saved, defaults apply (three hours, three clusters). Apps,
 * filters, params, postbacks and consent are delegated to the IDataProvider. Network failures
 * become error Results or false, and most are also sent as crash reports from background
 * coroutines.
 */
package com.appnext.nexdk.data.repository

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.util.Log
import com.appnext.core.Ad
import com.appnext.core.gen.GenderManager
import com.appnext.core.gen.GenderParams
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.analytics.api.AppNextAnalyticsAPI
import com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent
import com.appnext.nexdk.analytics.cache.roomentity.toPayload
import com.appnext.nexdk.data.network.AppNextAPI
import com.appnext.nexdk.data.network.adunits.suggestedappswider.models.SuggestAppsConfigResponse
import com.appnext.nexdk.data.network.adunits.suggestedappswider.models.SuggestedAppsConfigSharedData
import com.appnext.nexdk.data.network.adunits.suggestedappswider.models.UpdateInfo
import com.appnext.nexdk.data.network.bns.AdminServiceAPI
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.domain.model.AdUnitType
import com.appnext.nexdk.domain.model.AppnextNativeApp
import com.appnext.nexdk.domain.model.LightApp
import com.appnext.nexdk.domain.model.LightAppResponse
import com.appnext.nexdk.domain.model.NativeAdsCache
import com.appnext.nexdk.domain.model.NativeAppCacheResponse
import com.appnext.nexdk.domain.model.NativeAppResponse
import com.appnext.nexdk.domain.model.networkmodels.ErrorMessage
import com.appnext.nexdk.domain.model.networkmodels.Result
import com.appnext.nexdk.domain.usercases.FilterAppsUseCase
import com.appnext.nexdk.presentation.ui.jsinterface.WebAppInterface
import com.appnext.nexdk.sharedpref.IDataProvider
import com.appnext.nexdk.update.ZipVersionManager
import com.appnext.nexdk.utils.AppNextApiParamsProvider
import com.appnext.nexdk.utils.getHeadersUrlEncoded
import com.appnext.nexdk.utils.converters.impl.AnalyticsResponseConverter
import com.appnext.nexdk.utils.converters.impl.BnsResponseConverter
import com.appnext.nexdk.utils.converters.impl.CrashReportResponseConverter
import com.appnext.nexdk.utils.converters.impl.ResponseConverter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Holds no cached offers in memory; offers and their timestamps live in the preference files
 * below, so they survive process restarts.
 */
class SdkRepository(
    val context: Context,
    private val dataSource: IDataProvider,
    private val webAppInterface: WebAppInterface,
    val baseApi: AppNextAPI,
    private val appNextAnalyticsApi: AppNextAnalyticsAPI,
    private val adminServiceAPI: AdminServiceAPI,
) {

    /**
     * Background work runs on the IO dispatcher. Because of the SupervisorJob, one failed report
     * coroutine does not cancel the other coroutines launched in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Stores offer responses, their last-call times, the caching lifetime, update info and shared
     * config, all under the keys in the companion object.
     */
    private var sharedPreferencesCache: SharedPreferences =
        context.getSharedPreferences("sharedPrefsCache", Context.MODE_PRIVATE)

    /**
     * Key/value store for the web layer, read and written only while holding webCacheLock.
     */
    private var sharedPreferencesWebCache: SharedPreferences =
        context.getSharedPreferences("sharedPrefsWebCache", Context.MODE_PRIVATE)

    private val zipVersionManager: ZipVersionManager = ZipVersionManager(context)

    /**
     * Set at the start of every fetchApps call, before the cache or network outcome is known, so
     * it reflects the last requested ad even when that fetch fails.
     */
    var currentAd: Ad? = null
        private set

    private var suggestAppsConfig: Result<SuggestAppsConfigResponse>? = null

    /**
     * Serializes clearWebCache, getWebCache and setWebCache, so a clear cannot interleave with a
     * read or write of the same file.
     */
    private val webCacheLock = Any()
    /**
     * Removes every web-cache key whose text contains uid anywhere, not only keys equal to it, and
     * applies all removals in one asynchronous edit. Errors are logged and swallowed.
     */
    private fun clearWebCache(uid: String) {
        synchronized(webCacheLock) {
            AppLogger.d("SDKRepo", "clearWebCache for :$uid")
            try {
                val editor = sharedPreferencesWebCache.edit()
                val keys = sharedPreferencesWebCache.all.keys
                keys.filter {
                    it.contains(uid)
                }.map {
                    editor.remove(it)
                    AppLogger.d("SDKRepo", "remove key :$it")
                }
                editor.apply()
            } catch (e: Throwable) {
                AppLogger.d("WebInterface", "$e")
            }
        }
    }

    /**
     * Wipes both preference files with commit, so the clear is finished when this returns. That
     * drops cached offers, timestamps, caching time and config, and the next fetch then goes to
     * the network with defaults. Any failure is ignored.
     */
    suspend fun clearCacheForNewSDKVersion() {
        try {
            AppLogger.d("SDK_NEW_VERSION_CHECK", "clearCacheForNewSDKVersion SDK repository")
            sharedPreferencesCache.edit().clear().commit()
            sharedPreferencesWebCache.edit().clear().commit()
        } catch (_: Throwable) {
        }
    }

    /**
     * Gender data
     */
    private suspend fun getGenData(): GenderParams? {
        // Builds gender parameters from the saved shared config. With no saved config, the default
        // SuggestedAppsConfigSharedData values are used, and a null nCluster becomes 3 clusters.
        return getSuggestedAppsConfigSharedData().run {
            GenderManager.getGenderParams(
                context = this@SdkRepository.context,
                isDLEnable = dlEnable,
                scoreRefreshTimeMin = scoreRefreshTimeMin,
                nClusters = nCluster ?: 3,
                dlUrl = dlUrl
            )
        }
    }

    /**
     * Returns the same WebAppInterface instance that was passed to the constructor.
     */
    fun provideWebAppInterface(): WebAppInterface {
        return webAppInterface
    }

    /**
     * Apps
     */

    private fun getParams(adUnitType: AdUnitType, placementId: String): String =
        dataSource.getParams(adUnitType, placementId)

    /**
     * The cache is consulted only when the Ad approves it using the params stored for its unit
     * type and placement. A stale or empty cache falls through to the network. This method never
     * writes the cache; saveCurrentResponse does, and its timestamp is what lastCall reads here.
     */
    suspend fun fetchApps(ad: Ad): Result<String> {
        currentAd = ad
        // Defaults to 0 when nothing was saved, which makes the elapsed time huge and forces a
        // cache miss.
        val lastCall: Long = sharedPreferencesCache.getLong(
            "$LAST_APPS_CALL${ad.placementID}${ad.adUnitType}", 0
        )
        // Caching lifetime in milliseconds: the config value if it was saved, otherwise 3 * 60 *
        // 60 * 1000 = 10,800,000 ms (three hours).
        val cacheValue =
            sharedPreferencesCache.getLong(CACHED_APPS_TIME, CACHED_APPS_DEFAULT)
        // [Suggested Apps] shouldGetCache
        if (ad.shouldGetCache(getParams(ad.adUnitType, ad.placementID))) {
            val resultFromCache = getResultFromCache(lastCall, cacheValue, ad)
            if (resultFromCache != null) return resultFromCache
        }
        // actually fetch from network
        return getResultFromNetwork(
            ad = ad, lastCall = lastCall, cacheValue = cacheValue
        )
    }

    /**
     * Returns a 200 Result only when the entry is younger than cacheValue and non-empty. For
     * example, with lastCall 10 minutes ago and a 30-minute lifetime (1,800,000 ms), the elapsed
     * 600,000 ms is below the limit and the stored string is returned. Otherwise it returns null
     * so the caller goes to the network.
     */
    private fun getResultFromCache(
        lastCall: Long,
        cacheValue: Long,
        ad: Ad
    ): Result<String>? {
        if ((System.currentTimeMillis() - lastCall) < cacheValue) {
            AppLogger.logTimerEvent("getResultFromCache before get string")
            val cache =
                sharedPreferencesCache.getString(
                    "$CACHED_APPS${ad.placementID}${ad.adUnitType}", ""
                )
            AppLogger.logTimerEvent("getResultFromCache after get string")
            if (cache != null && cache.isNotEmpty()) {
                // Dividing milliseconds by 60 and then by 1000 gives whole minutes, e.g. 1,800,000
                // ms logs as 30 min.
                AppLogger.i(
                    "Caching",
                    " Returned apps for placementId:" +
                            "${ad.placementID} auid:${ad.adUnitType} from cache passed: ${((System.currentTimeMillis() - lastCall) / 60 / 1000)} min  threshold: ${cacheValue / 60 / 1000} min"
                )
                return Result(cache, errorObject = null, code = 200)
            }
        }
        AppLogger.i("Caching", " No apps found in cache for placementId:${ad.placementID}")
        return null
    }

    /**
     * lastCall and cacheValue are used only for logging here. Gender data is gathered before the
     * request because getOffers sends it as query fields, and all gender fields are null when
     * GenderManager returns nothing.
     */
    private suspend fun getResultFromNetwork(
        ad: Ad, lastCall: Long, cacheValue: Long
    ): Result<String> {
        AppLogger.d("APPS DATA", "Getting data from network")
        AppLogger.logTimerEvent("before getGenData")
        val genData = getGenData()
        AppLogger.logTimerEvent("after getGenData")
        AppLogger.logTimerEvent("before getOffers Api")
        AppLogger.i("fetch apps", "ad = $ad")
        try {
            val response =
                baseApi.getOffers(
                    headers = context.getHeadersUrlEncoded(),
                    htmlVersion = zipVersionManager.getHtmlReturnVersion(),
                    id = ad.placementID,
                    tid = ad.tid,
                    vid = ad.vid,
                    cat = ad.categories,
                    lockcat = ad.specificCategories,
                    sp = ad.sp,
                    sk = ad.sk,
                    did = AppNextApiParamsProvider.getGaid(context),
                    devn = AppNextApiParamsProvider.getDevice(),
                    dosv = Build.VERSION.SDK_INT,
                    dct = AppNextApiParamsProvider.getConnectionLevel(context),
                    lang = AppNextApiParamsProvider.getSystemLanguage(),
                    dcc = AppNextApiParamsProvider.getDcc(context),
                    packageId = context.packageName,
                    genMaleCount = genData?.maleCount,
                    genFemaleCount = genData?.femaleCount,
                    genAppCount = genData?.appCount,
                    genTopCategories = genData?.categoriesMap,
                    auid = ad.auid
                )
            // Runs after any getOffers response that did not throw, even an error or empty one,
            // and before conversion. Web-cache keys for this placement and auid are therefore
            // cleared on every network fetch.
            clearWebCache("${ad.placementID}_${ad.auid}")
            AppLogger.logTimerEvent("after getOffers Api")
            val result = ResponseConverter.convert(response)
            AppLogger.logTimerEvent("after getOffers Api convert")
            // The inner test is false only when successObject is non-null and non-empty, so
            // success needs code 200 plus a non-empty body. A 200 with a null or empty body
            // becomes "No Ads", and any other code becomes "Internal error".
            return if (result.code == 200 && !(result.successObject?.isEmpty() != false)) {
                AppLogger.i(
                    "Caching",
                    " Returned apps from network passed: ${(System.currentTimeMillis() - lastCall) / 60 / 1000} min  threshold: ${cacheValue / 60 / 1000} min"
                )
                // Only successful network results are marked isFromNetwork; cached results from
                // getResultFromCache are not.
                result.apply { this.isFromNetwork = true }
            } else {
                Result(
                    errorObject = ErrorMessage(
                        if (result.code == 200) {
                            "No Ads"
                        } else {
                            "Internal error"
                        }
                    )
                )
            }
        } catch (e: Throwable) {
            // Any exception, including a network failure or a conversion error, is reported in the
            // background and turned into a "No Ads" error instead of being rethrown.
            AppLogger.logTimerEvent("getOffers Api crash ${e.message}")
            scope.launch {
                sendReport(
                    CrashReport(
                        exception = e.message.toString(), apiCall = "fetchApps"
                    )
                )
            }
            return Result<String>().apply {
                this.errorObject = ErrorMessage("No Ads")
            }
        }
    }

    /**
     * Writes the response and the current time under the same placement and ad-unit-type suffix
     * that fetchApps reads. The two values go through separate asynchronous edits.
     */
    fun saveCurrentResponse(ad: Ad, response: String) {
        AppLogger.d(
            "CACHE",
            "saving response cache for ad = " + "${ad.placementID} type = ${ad.adUnitType}"
        )
        sharedPreferencesCache.edit().putString(
            "$CACHED_APPS${ad.placementID}${ad.adUnitType}", response,
        ).apply()

        sharedPreferencesCache.edit().putLong(
            "$LAST_APPS_CALL${ad.placementID}${ad.adUnitType}", System.currentTimeMillis()
        ).apply()
    }

    /**
     * Html for WebView
     */

    fun getHTML(): String {
        return ""
    }


    /**
     * Get/set Apps
     */

    fun saveApps(apps: String, adUnitType: AdUnitType, placementId: String) {
        // Per-placement app lists are stored by the IDataProvider, separate from the offer cache
        // in sharedPreferencesCache.
        dataSource.saveAppsNew(apps, adUnitType, placementId)
    }

    fun getAppsNew(adUnitType: AdUnitType, placementId: String): String =
        dataSource.getAppsNew(adUnitType, placementId)

    /**
     * getAppsLight, getNativeApp and getNativeAppCache decode the same stored JSON with different
     * Gson models, so the stored string must match the model the caller picks. Malformed JSON
     * makes Gson throw.
     */
    fun getAppsLight(adUnitType: AdUnitType, placementId: String): List<LightApp> =
        Gson().fromJson(
            dataSource.getAppsNew(adUnitType, placementId),
            LightAppResponse::class.java
        ).apps

    fun getNativeApp(adUnitType: AdUnitType, placementId: String): List<AppnextNativeApp> =
        Gson().fromJson(
            dataSource.getAppsNew(adUnitType, placementId),
            NativeAppResponse::class.java
        ).apps

    fun getNativeAppCache(adUnitType: AdUnitType, placementId: String): List<NativeAdsCache> =
        Gson().fromJson(
            dataSource.getAppsNew(adUnitType, placementId),
            NativeAppCacheResponse::class.java
        ).apps

    /**
     * Filter
     */
    fun getFilteredApps(adUnitType: AdUnitType, placementId: String): String =
        dataSource.getFilterAppsNew(adUnitType, placementId)

    fun saveFilteredApps(filtered: String, adUnitType: AdUnitType, placementId: String) =
        dataSource.saveAppsFilterNew(filtered, adUnitType, placementId)

    /**
     * When nothing is stored, the empty string makes Gson return null, and a default UpdateInfo is
     * returned.
     */
    suspend fun getUpdateInfo(): UpdateInfo {
        val cachedData = sharedPreferencesCache.getString(CACHED_UPDATE_INFO, "")
        return Gson().fromJson(cachedData, UpdateInfo::class.java) ?: UpdateInfo()
    }

    /**
     * The caching time is converted from minutes to milliseconds, e.g. 30 min * 60000 = 1,800,000
     * ms, which is the value fetchApps later reads as cacheValue. Update info and the shared
     * config are then written as JSON, each in its own asynchronous edit.
     */
    fun saveConfigData(config: SuggestAppsConfigResponse) {
        sharedPreferencesCache.edit().putLong(
            CACHED_APPS_TIME, config.adsCachingTimeMinutes * 60000L
        ).apply()
        val gson = Gson()
        val update = gson.toJson(config.updateInfo)
        sharedPreferencesCache.edit().putString(
            CACHED_UPDATE_INFO, update
        ).apply()
        sharedPreferencesCache.edit().putString(
            CONFIG_SHARED_DATA, gson.toJson(
                SuggestedAppsConfigSharedData(
                    configWebViewTimeout = config.webViewTimeout.toLong(),
                    configUrlAppProtection = config.urlAppProtection,
                    configReportAnalytics = config.shouldReportAnalytics,
                    dlEnable = config.dlEnable,
                    scoreRefreshTimeMin = config.scoreRefreshTimeMin,
                    nCluster = config.nCluster,
                    dlUrl = config.dlUrl,
                )
            )
        ).apply()
    }

    /**
     * A missing or empty entry yields a default instance without calling Gson. Otherwise the
     * stored JSON from saveConfigData is decoded.
     */
    fun getSuggestedAppsConfigSharedData(): SuggestedAppsConfigSharedData {
        val cachedData = sharedPreferencesCache.getString(CONFIG_SHARED_DATA, "")
        if (cachedData.isNullOrEmpty()) return SuggestedAppsConfigSharedData()
        return Gson().fromJson(cachedData, SuggestedAppsConfigSharedData::class.java)
    }

    /**
     * Returns "" both for a missing key and when reading throws, so callers cannot tell those
     * cases apart.
     */
    fun getWebCache(key: String): String {
        synchronized(webCacheLock) {
            return try {
                AppLogger.d("SDKRepo", "getWebCache key = $key")
                sharedPreferencesWebCache.getString(key, "") ?: ""
            } catch (e: Throwable) {
                AppLogger.d("SDKRepo", "$e")
                ""
            }
        }
    }

    /**
     * Uses commit, so the value is on disk before the lock is released and this call returns.
     * Failures are only logged.
     */
    fun setWebCache(key: String, value: String) {
        synchronized(webCacheLock) {
            AppLogger.d("SDKRepo", "setWebCache key = $key value = $value")
            try {
                sharedPreferencesWebCache.edit().putString(key, value).commit()
            } catch (e: Throwable) {
                AppLogger.d("WebInterface", "$e")
            }
        }
    }

    /**
     * CLick
     */

    fun sendImpressionList(bannerId: List<String>, placementId: String) {
        // Sends one impression per banner id in order. Ids without a cached match are skipped
        // silently by sendImpression.
        bannerId.forEach {  sendImpression(it, placementId) }
    }

    /**
     * Looks up the banner in the native-ads cache for this placement. Inside the impression pixel
     * URL, every "q=" gets the stored postback appended, e.g. "a?q=" with postback "PB" becomes
     * "a?q=PB". The request is sent without waiting for it to finish.
     */
    fun sendImpression(bannerId: String, placementId: String) {
        val app = getNativeAppCache(AdUnitType.NativeAds, placementId).find {
            it.bannerId == bannerId
        }
        app?.let {
            val postback = getPostback(AdUnitType.NativeAds, placementId = placementId)
            val url = it.pixelImp.replace("q=", "q=$postback")
            Log.d("TEST", "send impression for app = $app")
            AppnextSDK.getInstance().sdkRepository.sendGetRequest(url)
        }
    }

    /**
     * Sends the click URL, built with the same postback insertion as impressions, and then opens
     * something only for the NEW campaign goal. That case prefers market_url and otherwise opens
     * the plain urlApp without the postback. EXISTING and all other goals only send the click
     * request. The goal is trimmed before comparison.
     */
    fun sendClickAndOpen(bannerId: String, placementId: String) {
        val app = getNativeAppCache(AdUnitType.NativeAds, placementId).find {
            it.bannerId == bannerId
        }
        app?.let {
            val postback = getPostback(AdUnitType.NativeAds, placementId = placementId)
            val url = it.urlApp.replace("q=", "q=$postback")
            Log.d("TEST", "send impression for app = $app")
            AppnextSDK.getInstance().sdkRepository.sendGetRequest(url)
            when (it.campaignGoal.trim()) {
                FilterAppsUseCase.CampaignGoal.NEW.goal -> {
                    if (it.market_url.isNotEmpty()) {
                        openStore(it.market_url)
                    } else {
                        openInBrowser(it.urlApp)
                    }
                }

                FilterAppsUseCase.CampaignGoal.EXISTING.goal -> {
                }

                else -> {
                }
            }
        }
    }

    /**
     * Opens the link only when Google Play services report SUCCESS; otherwise it just logs.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. Exceptions are
     * reported on GlobalScope rather than thrown.
     */
    private fun openStore(deepLink: String) {
        try {
            AppLogger.i("CLICK", "openDeepLink + -> $deepLink")

            val availabilityStatus =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                    context
                )
            if (availabilityStatus == ConnectionResult.SUCCESS) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivityWithAdClickDetection(
                    context = context,
                    intent = intent,
                )
            } else {
                AppLogger.d("CLICK", "no google services on device")
            }
        } catch (e: Exception) {
            AppLogger.e("CLICK", "Error: ${e.message}")
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        exception = e.localizedMessage.toString(),
                        apiCall = "SDKRepository_openStore",
                    )
                )
            }
        }
    }

    /**
     * Opens the URL in a new task with no Play services check. Launch errors, such as no app being
     * able to handle the URL, are caught and reported.
     */
    private fun openInBrowser(url: String) {
        try {
            AppLogger.i("CLICK", "openInBrowser + -> $url")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivityWithAdClickDetection(
                context = context,
                intent = intent
            )
        } catch (e: Exception) {
            AppLogger.e("CLICK", "Error opening URL in browser: ${e.message}")
            GlobalScope.launch(Dispatchers.IO) {
                sendReport(
                    CrashReport(
                        exception = e.localizedMessage.toString(),
                        apiCall = "openInBrowser",
                    )
                )
            }
        }
    }

    /**
     * Fire-and-forget: the GET request runs on GlobalScope, the caller never sees the outcome, and
     * failures only produce a crash report.
     */
    private fun sendGetRequest(url: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                baseApi.get(url)
            } catch (e: Exception) {
                sendReport(
                    CrashReport(
                        exception = e.message.toString(), apiCall = "sendGetRequest_execute"
                    )
                )
            }
        }
    }

    /**
     * API
     */

    suspend fun sendCrashReport(report: CrashReport): Boolean {
        // Fills in the device id and SDK version on the passed report before sending, so the
        // caller's object is changed. Any failure returns false and is only printed, not sent as
        // another report.
        return try {
            report.dId = AppNextApiParamsProvider.getGaid(context)
            report.sdkVersion = "3.0.0.12"

            AppLogger.e(this::sendCrashReport.name, report.toString())

            val headers = context.getHeadersUrlEncoded()
            val response = adminServiceAPI.sendCrashReport(
                headers = headers,
                data = report
            )
            CrashReportResponseConverter.convert(response).isSuccessful
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * BNS
     */

    suspend fun sendBnsEvent(aid: String, bidsList: List<String>): Boolean {
        // An empty list returns false with no request. Otherwise the ids are joined with commas,
        // e.g. ["a","b"] becomes "a,b". Failures return false and are reported in the background.
        return try {
            if (bidsList.isEmpty()) return false
            val bidsList = bidsList.joinToString(separator = ",")
            val headers = context.getHeadersUrlEncoded()
            val response = adminServiceAPI.sendBns(
                headers = headers,
                aid = aid,
                bids = bidsList
            )
            BnsResponseConverter.convert(response).isSuccessful
        } catch (e: Throwable) {
            e.printStackTrace()
            scope.launch {
                sendReport(
                    CrashReport(
                        exception = e.message.toString(), apiCall = "sendBnsEvent"
                    )
                )
            }
            false
        }
    }

    /**
     * Analytics
     */

    suspend fun sendAnalyticsEvent(event: AnalyticsEvent): Result<Boolean> {
        // The event is converted to its payload form first, and every payload field is sent as a
        // separate request field. On any exception, a Result carrying the exception's message is
        // returned and a crash report is sent in the background.
        return try {
            val eventNew = event.toPayload(context)
            val response = appNextAnalyticsApi.sendAnalyticsEvent(
                url = "https://global.sdk-host.example/adminservice.asmx/analytics",
                headers = context.getHeadersUrlEncoded(),
                pid = eventNew.pid,
                event = eventNew.events,
                did = eventNew.did,
                time = eventNew.time,
                answer = eventNew.answer,
                action = eventNew.action,
                tid = eventNew.tid,
                operator = eventNew.operator_,
                osid = eventNew.osid,
                brand = eventNew.brand,
                model = eventNew.model,
                vCode = eventNew.v_code,
                isTest = eventNew.is_test,
                sessionId = eventNew.session_id,
                failureReason = eventNew.failure_reason,
                eventCounter = eventNew.event_counter,
                vid = eventNew.vid,
                zid = eventNew.zid,
                auid = eventNew.auid,
                layoutId = eventNew.layoutId,
                tidModule = eventNew.tidModule,
                placementId = eventNew.placementId
            )
            AppLogger.d("SDK Analytics", "Sending event = $eventNew")
            AnalyticsResponseConverter.convert(response)
        } catch (e: Throwable) {
            scope.launch {
                sendReport(
                    CrashReport(
                        exception = e.message.toString(), apiCall = "sendAnalyticsEvent"
                    )
                )
            }
            Result<Boolean>().apply {
                errorObject = ErrorMessage(e.localizedMessage)
            }
        }
    }

    /**
     * Update event
     */

    fun saveParams(params: String?, adUnitType: AdUnitType, placementId: String) {
        // A null params value is stored as an empty string rather than skipped.
        dataSource.saveParams(params ?: "", adUnitType, placementId)
    }

    fun clearParams(adUnitType: AdUnitType, placementId: String) {
        dataSource.clearParams(adUnitType, placementId)
    }

    /**
     * UserConsent
     */

    fun hasConsent(): Boolean {
        return dataSource.hasConsent()
    }

    fun setConsent(isConsented: Boolean) {
        dataSource.setConsent(isConsented)
    }

    /**
     * Postback
     */

    fun savePostback(postback: String?, adUnitType: AdUnitType, placementId: String) {
        // Like saveParams, a null postback is stored as "". getPostback's value is what
        // sendImpression and sendClickAndOpen insert after "q=".
        dataSource.savePostback(postback ?: "", adUnitType, placementId)
    }

    fun clearPostBack(adUnitType: AdUnitType, placementId: String) {
        dataSource.clearPostback(adUnitType, placementId)
    }

    fun getPostback(adUnitType: AdUnitType, placementId: String): String =
        dataSource.getPostback(adUnitType, placementId)

    /**
     * CACHED_APPS and LAST_APPS_CALL are prefixes completed with the placement id and ad unit
     * type. The other keys are single entries in sharedPreferencesCache.
     */
    companion object {
        private const val CACHED_APPS = "cachedApps-"
        private const val CACHED_UPDATE_INFO = "cached_update_info"
        private const val CONFIG_SHARED_DATA = "config_shared_data"
        private const val LAST_APPS_CALL = "lastAppsCall-"
        private const val CACHED_APPS_TIME = "cached_apps_time"
        private const val CACHED_APPS_DEFAULT: Long = 3 * 60 * 60 * 1000

        /**
         * Starts the activity after reporting the intent as an ad click to SafeDK.
         */
        @JvmStatic
        fun startActivityWithAdClickDetection(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "com.appnext")
            context.startActivity(intent)
        }
    }

}
