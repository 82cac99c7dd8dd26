/*
 * Loads ad data for a placement and ad unit on a background IO coroutine, then reports the result
 * on the main thread, either to user load callbacks or to an internal eCPM callback. loadByAdUnit
 * and getECPM both lead into handleAdUnit. handleAdUnit checks SDK initialisation and network,
 * builds the ad model for the unit type, fetches apps through the SDK repository, and saves the
 * config, apps, postback and params. It then filters the saved apps and picks one using an index
 * kept in the web cache. All of this shares the companion's scope and the repository on
 * AppnextSDK.instance; saveApps must run before getFilteredAds, because filtering reads back what
 * was just saved. Exceptions are caught and sent as crash reports rather than thrown to callers.
 */
package com.appnext.nexdk.adapter

import android.content.Context
import android.util.Log
import com.appnext.adunits.banner.BannerAdModel
import com.appnext.adunits.banner.LoadFinished
import com.appnext.adunits.nativeads.NativeAdModel
import com.appnext.core.Ad
import com.appnext.core.AppnextError
import com.appnext.core.UserCallbacks
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.AppnextSDK
import com.appnext.nexdk.callbacks.AdCallbacks
import com.appnext.nexdk.callbacks.AdLoadErrorCallbacks
import com.appnext.nexdk.callbacks.InternalEcpmCallback
import com.appnext.nexdk.data.network.adunits.suggestedappswider.models.AppsConfigHolder
import com.appnext.nexdk.data.network.reports.model.CrashReport
import com.appnext.nexdk.data.repository.sendReport
import com.appnext.nexdk.domain.model.AdUnitType
import com.appnext.nexdk.domain.model.AppnextNativeApp
import com.appnext.nexdk.domain.model.LightApp
import com.appnext.nexdk.domain.usercases.FilterAppsUseCase
import com.appnext.nexdk.domain.usercases.FilterNativeAppsUseCase
import com.appnext.nexdk.utils.AppNextApiParamsProvider
import com.appnext.nexdk.utils.convertToECPM
import com.appnext.nexdk.utils.isNetworkAvailable
import com.appnext.suggestedappswider.AppnextSuggestedAppsWiderAdModel
import com.appnext.suggestedappswider.AppnextSuggestedAppsWiderDataContainerImpl
import com.appnext.suggestedappswider.AppnextSuggestedAppsWiderLoaderCallbacks
import com.appnext.suggestedappswider.AppnextSuggestedAppsWiderView
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All behaviour lives in the companion object, so callers use these functions without creating an
 * instance.
 */
class NexDKAdapter {

    companion object {
        /**
         * SupervisorJob keeps one failed load coroutine from cancelling the scope or other loads
         * running on it; no code here cancels this scope.
         */
        private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())


        /**
         * Entry point for loads driven by user callbacks. A fetch starts only when callbacks
         * implements AdLoadErrorCallbacks; any other type, or null, returns without doing
         * anything. When the SDK is not initialised, the error is delivered at once on the
         * caller's thread, before any coroutine starts. The catch below covers only exceptions
         * thrown while handleAdUnit launches its coroutine; failures inside that coroutine are
         * reported there.
         */
        internal fun loadByAdUnit(
            context: Context,
            placementId: String = "", postback: String = "",
            callbacks: UserCallbacks? = null,
            adUnit: AdUnitType = AdUnitType.None,
            loadFinished: LoadFinished?,
            category: String = "",
            lockCat: String = "", sp: String = "", sk: String = ""
        ) {

            if (!AppnextSDK.instance.isInitialized()) {
                if (callbacks is AdLoadErrorCallbacks) {
                    callbacks.onAdsLoadedError(AppnextError("SDK not init"))
                }
                AppLogger.e("Appnext", "SDK not Initilized loadByAdUnit")

                return
            }

            // Callbacks are passed on as the broader UserCallbacks type, so handleAdUnit can still
            // test for the loader and AdCallbacks interfaces later.
            if (callbacks is AdLoadErrorCallbacks) {
                try {
                    handleAdUnit(
                        callbacks, placementId, context, postback, adUnit, loadFinished,
                        category = category, lockCat = lockCat, sp = sp, sk = sk
                    )
                } catch (t: Throwable) {
                    // The report is launched on the scope rather than sent inline, so the caller
                    // returns without waiting for it.
                    scope.launch {
                        sendReport(
                            CrashReport(
                                functionName = "NexDKAdapter_loadByAdUnit",
                                reportText = t.localizedMessage.toString()
                            )
                        )
                    }
                }
            }
        }

        /**
         * Entry point for eCPM lookups. It passes no user callbacks, postback or loadFinished.
         * Because postback then defaults to an empty string, a successful run clears any saved
         * postback for this unit and placement. When the SDK is not initialised, handleAdUnit only
         * logs and returns, so internalEcpmCallback never hears back. Exceptions here are only
         * logged at debug level, not reported.
         */
        internal fun getECPM(
            context: Context,
            placementId: String,
            adUnit: AdUnitType = AdUnitType.None,
            internalEcpmCallback: InternalEcpmCallback?,
            category: String = "",
            lockCat: String = "", sp: String = "", sk: String = ""
        ) {

            try {
                handleAdUnit(
                    placementId = placementId,
                    context = context,
                    adUnit = adUnit,
                    internalEcpmCallback = internalEcpmCallback,
                    category = category, lockCat = lockCat, sp = sp, sk = sk
                )
            } catch (t: Throwable) {
                AppLogger.d("EX", "getECPM")
            }
        }

        /**
         * Returns right away; the work runs on the scope. Every branch after the network check
         * ends the coroutine. When both callbacks are set, both receive each error, while on
         * success the suggested-apps loader branch skips the internal callback.
         */
        private fun handleAdUnit(
            callbacks: UserCallbacks? = null,
            placementId: String,
            context: Context,
            postback: String = "",
            adUnit: AdUnitType,
            loadFinished: LoadFinished? = null,
            internalEcpmCallback: InternalEcpmCallback? = null,
            category: String = "",
            lockCat: String = "", sp: String = "", sk: String = ""
        ) {
            // An uninitialised SDK at this point gives no callback to either listener; it is only
            // logged.
            if (!AppnextSDK.instance.isInitialized()) {
                AppLogger.e("Appnext", "SDK not Initilized handleAdUnit")
                return
            }
            AppLogger.logTimerEvent("handleAdUnit")
            scope.launch {
                try {

                    // Both error listeners are called on the main thread, which is where every
                    // callback in this function is invoked.
                    if (!context.isNetworkAvailable()) {
                        withContext(Dispatchers.Main) {
                            try {
                                if (callbacks is AdLoadErrorCallbacks) {
                                    callbacks.onAdsLoadedError(generateAppnextError("Connection Error"))
                                }

                                // return@withContext leaves only the main-thread block; the
                                // return@launch after it is what ends the coroutine.
                                internalEcpmCallback?.let {
                                    it.onFail(generateAppnextError("Connection Error"))
                                    return@withContext
                                }
                            } catch (t: Throwable) {
                                sendReport(
                                    CrashReport(
                                        functionName = "NexDKAdapter_handleSuggestedAppsAdUnit",
                                        reportText = t.message.toString()
                                    )
                                )
                            }
                        }

                        return@launch
                    }
                    AppLogger.logTimerEvent("before getConfig")
                    // Initialisation is checked again because this code runs later on an IO
                    // thread, not at the moment of the call.
                    if (!AppnextSDK.instance.isInitialized()) {
                        AppLogger.e("Appnext", "SDK not Initilized handleAdUnit2")

                        return@launch
                    }

                    AppLogger.logTimerEvent("after getConfig")

                    // Used as an expression with no else branch, so the when must cover every
                    // AdUnitType. Any new unit type needs a branch here. The three banner sizes
                    // share BannerAdModel, and None reuses the suggested-apps model without
                    // setting the view's placement id.
                    val ad = when (adUnit) {
                        AdUnitType.SuggestedApps -> {
                            AppnextSuggestedAppsWiderView.setPlacementId(placementId)
                            AppnextSuggestedAppsWiderAdModel(placementId, adUnit)
                        }

                        AdUnitType.MediumRectangle, AdUnitType.SmallBanner, AdUnitType.LargeBanner -> BannerAdModel(
                            placementId,
                            adUnit,
                            category,
                            lockCat, sp, sk
                        )

                        AdUnitType.NativeAds -> NativeAdModel(
                            placementId,
                            adUnit,
                            category,
                            lockCat, sp, sk
                        )

                        AdUnitType.None -> AppnextSuggestedAppsWiderAdModel(placementId, adUnit)
                    }
                    // The result carries either errorObject or successObject; errorObject is
                    // checked first and ends the load.
                    val appsConfigHolderResult = AppnextSDK.instance.sdkRepository.fetchApps(ad)
                    AppLogger.logTimerEvent("after fetchApps")
                    if (appsConfigHolderResult.errorObject != null) {
                        withContext(Dispatchers.Main) {
                            try {
                                // If errorObject is set but its error is null, neither callback is
                                // called, yet the coroutine still ends below.
                                appsConfigHolderResult.errorObject?.error?.let {
                                    if (callbacks is AdLoadErrorCallbacks) {
                                        callbacks.onAdsLoadedError(generateAppnextError(it))
                                    }
                                    internalEcpmCallback?.onFail(generateAppnextError(it))

                                    return@withContext
                                }
                            } catch (t: Throwable) {
                                sendReport(
                                    CrashReport(
                                        functionName = "NexDKAdapter_handleSuggestedAppsAdUnit",
                                        reportText = t.message.toString()
                                    )
                                )
                            }
                        }

                        return@launch
                    }
                    // A null or empty successObject skips this block and falls through to the "No
                    // Ads" report at the end.
                    appsConfigHolderResult.successObject?.let { data ->
                        if (data.isEmpty()) {
                            return@let
                        }

                        // Only the parsed config is stored from the holder; the raw JSON string is
                        // what saveApps stores for later filtering.
                        val configHolder = Gson().fromJson(data, AppsConfigHolder::class.java)
                        AppnextSDK.instance.sdkRepository.saveConfigData(configHolder.config)
                        AppnextSDK.instance.sdkRepository.saveApps(data, adUnit, placementId)
                        AppLogger.logTimerEvent("after saveApps")
                        val filteredApps =
                            getFilteredAds(context, adUnit, placementId)
                        AppLogger.logTimerEvent("after filtered apps")
                        // Filtering can leave nothing, for example when getFilteredAds fails and
                        // returns its empty fallback; that is reported as "No Ads".
                        if (filteredApps.isEmpty()) {
                            withContext(Dispatchers.Main) {
                                try {
                                    if (callbacks is AdLoadErrorCallbacks) {
                                        callbacks.onAdsLoadedError(generateAppnextError("No Ads"))
                                    }
                                    internalEcpmCallback?.onFail(generateAppnextError("No Ads"))
                                } catch (t: Throwable) {
                                    sendReport(
                                        CrashReport(
                                            functionName = "NexDKAdapter_handleSuggestedAppsAdUnit",
                                            reportText = t.message.toString()
                                        )
                                    )
                                }
                            }

                            return@launch
                        }
                        val repo = AppnextSDK.instance.sdkRepository
                        // An empty postback clears the stored one, so a value from an earlier load
                        // of the same unit and placement is not reused.
                        if (postback.isNotEmpty()) {
                            repo.savePostback(postback, adUnit, placementId)
                        } else {
                            repo.clearPostBack(adUnit, placementId)
                        }
                        // Params follow the same rule: they are stored as the ad's signature when
                        // present and cleared otherwise.
                        if (ad.containsParams()) {
                            repo.saveParams(ad.signature(), adUnit, placementId)
                        } else
                            repo.clearParams(adUnit, placementId)


                        // Only responses that came from the network are stored as the current
                        // response; a cached result is not written back.
                        if (appsConfigHolderResult.isFromNetwork())
                            repo.saveCurrentResponse(ad, data)


                        // loadFinished runs on the IO thread, before any main-thread callback.
                        loadFinished?.onLoadFinished()
                        withContext(Dispatchers.Main) {
                            // Suggested apps with loader callbacks get the chosen app's eCPM
                            // wrapped in a data container. This branch returns early, so
                            // AdCallbacks and the internal eCPM callback are not called for it.
                            if (adUnit == AdUnitType.SuggestedApps && callbacks is AppnextSuggestedAppsWiderLoaderCallbacks) {
                                try {
                                    val application = getNextApp(filteredApps, ad)
                                    val highestECPM = convertToECPM(application)

                                    Log.d(
                                        "SDKRepo",
                                        "Using app ${application.androidPackage} with eCPM = $highestECPM"
                                    )

                                    callbacks.onAdsLoadedSuccessfully(
                                        AppnextSuggestedAppsWiderDataContainerImpl(
                                            highestECPM
                                        )
                                    )
                                } catch (e: Exception) {
                                    callbacks.onAdsLoadedError(generateAppnextError("Internal error"))
                                    val errorMsg = e.message ?: "Unknown error"
                                    sendReport(
                                        CrashReport(
                                            functionName = "NexDKAdapter_handleSuggestedAppsAdUnit",
                                            reportText = errorMsg
                                        )
                                    )
                                }

                                return@withContext
                            }

                            // There is no try here; an exception from getNextApp reaches the outer
                            // catch and is reported with no callback fired.
                            if (callbacks is AdCallbacks) {
                                callbacks.onAdsLoadedSuccessfully()
                            }

                            // filteredApps is known to be non-empty here, so getNextApp's fallback
                            // to index 0 is always valid.
                            val androidApplication = getNextApp(filteredApps, ad)

                            internalEcpmCallback?.onSuccess(
                                androidApplication
                            )
                        }
                        return@launch
                    }

                    // Reached only when successObject was null or empty.
                    withContext(Dispatchers.Main) {
                        try {
                            if (callbacks is AdLoadErrorCallbacks) {
                                callbacks.onAdsLoadedError(generateAppnextError("No Ads"))
                            }
                            internalEcpmCallback?.onFail(generateAppnextError("No Ads"))
                        } catch (t: Throwable) {
                            sendReport(
                                CrashReport(
                                    functionName = "NexDKAdapter_handleSuggestedAppsAdUnit",
                                    reportText = t.message.toString()
                                )
                            )
                        }
                    }
                } catch (t: Throwable) {
                    // Last-resort handler: it reports the error, but no listener is told that the
                    // load ended.
                    sendReport(
                        CrashReport(
                            functionName = "handleSuggestedAppsAdUnit",
                            reportText = t.message.toString()
                        )
                    )
                }
            }
        }

        /**
         * Requires a non-empty list, since the fallback reads element 0. A missing or non-numeric
         * cache value gives index 0, and an index past the end also gives the first app. For
         * example, with two apps, a cached "1" picks the second and a cached "3" picks the first.
         */
        private fun getNextApp(filteredApps: List<LightApp>, ad: Ad): LightApp {
            // The web cache keeps the index of the app to use for this placement and ad unit
            val cacheKey = ad.getPlacementID() + "_" + ad.getAUID()
            val index = AppnextSDK.instance.sdkRepository.getWebCache(cacheKey)?.toIntOrNull() ?: 0

            return if (index < filteredApps.size) {
                filteredApps[index]
            } else {
                filteredApps[0]
            }
        }

        private fun generateAppnextError(msg: String) = AppnextError(msg)

        /**
         * Reads the light apps saved for this unit and placement and runs FilterAppsUseCase, which
         * returns a pair: the apps to show and a second list used for the bns event. Only the
         * second list's package names are stored, as a JSON array; packages a and b are saved as
         * ["a","b"]. Any exception, or an uninitialised SDK, returns an empty list, which
         * handleAdUnit reports as "No Ads".
         */
        private fun getFilteredAds(
            context: Context,
            adUnit: AdUnitType,
            placementId: String
        ): List<LightApp> {
            try {
                if (!AppnextSDK.instance.isInitialized()) {
                    AppLogger.e("Appnext", "SDK not Initilized getFilteredAds")

                    return emptyList()
                }

                val getAppsUseCase = FilterAppsUseCase(
                    AppnextSDK.instance.sdkRepository.getAppsLight(adUnit, placementId), context
                )

                val (filteredAds, adsForBns) = getAppsUseCase.execute()
                val filteredList = Gson().toJson(
                    adsForBns.map { it.androidPackage }
                )
                AppnextSDK.instance.sdkRepository.saveFilteredApps(filteredList, adUnit, placementId)
                // The bns event is sent on its own coroutine, so the filtered list is returned
                // without waiting for the network. Null and blank banner ids are dropped: ids "x",
                // "" and null send just ["x"].
                scope.launch(Dispatchers.IO) {
                    try {
                        if (!AppnextSDK.instance.isInitialized()) {
                            AppLogger.e("Appnext", "SDK not Initilized getFilteredAds")

                            return@launch
                        }


                        AppnextSDK.instance.sdkRepository.sendBnsEvent(
                            AppNextApiParamsProvider.getGaid(context),
                            adsForBns.mapNotNull { it.bannerId?.ifBlank { null } }
                        )
                    } catch (t: Throwable) {
                        sendReport(
                            CrashReport(
                                functionName = "NexDKAdapter_getFilteredAds",
                                reportText = t.message.toString()
                            )
                        )
                    }
                }

                return filteredAds
            } catch (t: Throwable) {
                // On failure the crash report goes out on GlobalScope, and callers get an empty
                // list instead of an exception.
                GlobalScope.launch(Dispatchers.IO) {
                    sendReport(
                        CrashReport(
                            functionName = "NexDKAdapter_getFilteredAds",
                            reportText = t.message.toString()
                        )
                    )
                }
                return emptyList()
            }
        }

        /**
         * Native counterpart of getFilteredAds, with no visibility modifier, so it is public. It
         * reads the saved native apps through FilterNativeAppsUseCase and returns the first
         * element of its pair. Unlike getFilteredAds, it saves nothing and sends no bns event. Any
         * exception, or an uninitialised SDK, returns an empty list.
         */
        fun getNativeFilteredAds(
            context: Context,
            adUnit: AdUnitType,
            placementId: String
        ): List<AppnextNativeApp> {
            try {
                if (!AppnextSDK.instance.isInitialized()) {
                    AppLogger.e("Appnext", "SDK not Initilized getFilteredAds")

                    return emptyList()
                }

                val getAppsUseCase = FilterNativeAppsUseCase(
                    AppnextSDK.instance.sdkRepository.getNativeApp(adUnit, placementId), context
                )

                val (nativeAds, adsForBns) = getAppsUseCase.execute()
                return nativeAds
            } catch (t: Throwable) {
                GlobalScope.launch(Dispatchers.IO) {
                    sendReport(
                        CrashReport(
                            functionName = "NexDKAdapter_getFilteredAds",
                            reportText = t.message.toString()
                        )
                    )
                }
                return emptyList()
            }
        }
    }
}
