/*
 * Runs one process-wide ad setup: it shows the consent flow on the first usable activity and only
 * then starts the AppLovin SDK, moving an atomic state from NotStarted through WaitingForConsent
 * and Initializing to Done or Failed. initialize must run first, because it stores the application
 * reference that every later step reads. Every attempt goes through
 * tryToProceedWithAdInitialization, which runs under a mutex on an IO coroutine and is triggered
 * again by consent completion and by network-available callbacks. Once the SDK reports success,
 * pending banner requests are flushed and ads are preloaded for the current activity. Process
 * foreground events may show an app-open ad, and background events record a timestamp.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AdsManager : LifecycleEventObserver {
    /**
     * Set once the consent flow has been launched and never cleared, so it lasts for the whole
     * process; it is read and written only inside the mutex in tryToProceedWithAdInitialization.
     */
    internal var consentFlowShownThisSession = false
    /**
     * Volatile because onConsentFlowComplete may write it on one thread while the IO coroutine
     * reads it on another.
     */
    @Volatile private var consentFlowComplete = false
    /**
     * Weak references keep this singleton from holding an activity or the application alive.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    private var applicationRef: WeakReference<Application>? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    @JvmField
    var globalAdLock = false
    internal val isFullScreenAdShowing = AtomicBoolean(false)
    /**
     * One-shot flag: the next ON_START clears it with getAndSet(false) and skips the app-open ad
     * for that single foreground.
     */
    internal val adJustClosed = AtomicBoolean(false)
    /**
     * Failed is not terminal, because proceedWithInitialization accepts it and can start the SDK
     * again.
     */
    internal sealed class AdsInitState {
        object NotStarted : AdsInitState()
        object WaitingForConsent : AdsInitState()
        object Initializing : AdsInitState()
        object Done : AdsInitState()
        object Failed : AdsInitState()
    }
    private val initState = AtomicReference<AdsInitState>(AdsInitState.NotStarted)
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling its siblings, and the handler
     * logs any uncaught exception. Launches default to the IO dispatcher unless they name another.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
        Log.e(TAG, "Coroutine crashed", exception)
    })
    const val TAG = "AdsManager"
    private const val KEY_APP_BACKGROUND_TIME = "app_background_time"
    private const val PREFS_NAME = "AdsManagerPrefs"
    private val isNetworkCallbackRegistered = AtomicBoolean(false)
    /**
     * Serializes initialization attempts so that concurrent triggers cannot both start the consent
     * flow or the SDK.
     */
    private val initMutex = Mutex()

    private fun backgroundCleanup() {
        logDebug("Checking background cleanup conditions...")
    }

    /**
     * Each read looks the value up again in AdsConfig and yields null when there is no APPLOVIN
     * entry or no such key.
     */
    @JvmStatic
    val appOpenAdUnitId: String? get() = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("app_open")
    private fun getApplicationContext(): Context? = applicationRef?.get()?.applicationContext
    @JvmStatic
    val bannerAdUnitId: String? get() = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("banner")
    @JvmStatic
    val interstitialAdUnitId: String? get() = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("interstitial")
    @JvmStatic
    val nativeAdUnitId: String? get() = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("native")
    @JvmStatic
    val rewardedAdUnitId: String? get() = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.APPLOVIN]?.get("rewarded")
    @JvmStatic
    fun initialize(context: Context) {
        // A fast exit for repeat calls; only the compareAndSet below decides which caller
        // registers the observers and callbacks.
        if (initState.get() != AdsInitState.NotStarted) return
        // The cast throws ClassCastException if the application context is not an Application.
        val appContext = context.applicationContext as Application
        applicationRef = WeakReference(appContext)
        (context as? Activity)?.let { setCurrentActivity(it) }
        if (initState.compareAndSet(AdsInitState.NotStarted, AdsInitState.WaitingForConsent)) {
            AdsConsentManager.initialize(appContext)
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            appContext.registerActivityLifecycleCallbacks(ActivityLifecycleManager)
            registerNetworkCallback(appContext)
            tryToProceedWithAdInitialization()
        }
    }

    private fun initializeApplovin(context: Context) {
        val sdkKey = AdsConfig.APPLOVIN_SDK_KEY
        // A blank key sets the state to Failed without launching anything.
        if (sdkKey.isBlank()) {
            Log.e(TAG, "[Applovin] SDK Key is missing. Initialization failed.")
            initState.set(AdsInitState.Failed)
            return
        }
        // Main.immediate runs the block at once if the caller is already on the main thread.
        // Privacy settings are applied before the SDK starts so they are in effect at
        // initialization.
        scope.launch(Dispatchers.Main.immediate) {
            AdsConsentManager.applyPrivacySettings(context)
            try {
                val appLovinSdk = AppLovinSdk.getInstance(context)
                appLovinSdk.settings.isMuted = true
                val initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey).setMediationProvider("max").build()
                // This call only starts the SDK; the state stays Initializing until
                // onAppLovinInitialized leads to onSdkInitialized.
                appLovinSdk.initialize(initConfig, AppLovinInitListener())
                logDebug("[Applovin] AppLovinSdk.initialize() called.")
            } catch (e: Exception) {
                Log.e(TAG, "[Applovin] SDK init call crashed", e)
                initState.set(AdsInitState.Failed)
            }
        }
    }

    @JvmStatic
    fun onAppLovinInitialized(configuration: AppLovinSdkConfiguration?) {
        Log.d(TAG, "[AppLovin] SDK initialized successfully.")
        onSdkInitialized()
    }

    @JvmStatic
    fun isSdkInitialized(): Boolean {
        return initState.get() == AdsInitState.Done
    }

    // Debug logging is disabled.
    private fun logDebug(message: String) {
    }

    private fun onSdkInitialized() {
        // getAndSet makes this idempotent: a second success callback returns here without flushing
        // banners or preloading again.
        if (initState.getAndSet(AdsInitState.Done) == AdsInitState.Done) return
        Log.d(TAG, "[Applovin] SDK init complete. Triggering pending request processing.")
        BannerAds.processPendingRequests()
        scope.launch {
            // Waits 600 ms, then uses whichever activity is current at that moment; nothing is
            // preloaded if there is none or if it is finishing.
            delay(600)
            getCurrentActivity()?.let { activity ->
                logDebug("Preloading ads for existing activity: ${activity.localClassName}")
                ActivityLifecycleManager.preloadAdsForActivity(activity)
            }
        }
    }

    private fun proceedWithInitialization(context: Context) {
        val state = initState.get()
        // A state of Initializing or Done returns here, so the SDK is never started twice. Failed
        // is allowed, which permits a retry.
        if (state != AdsInitState.WaitingForConsent && state != AdsInitState.Failed) return
        initState.set(AdsInitState.Initializing)
        initializeApplovin(context)
    }

    private fun registerNetworkCallback(context: Context) {
        // The flag is cleared again if registration throws.
        if (!isNetworkCallbackRegistered.compareAndSet(false, true)) return
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                // This callback runs on a connectivity thread, so the work is moved onto the
                // scope.
                override fun onAvailable(network: android.net.Network) {
                    scope.launch {
                        logDebug("Network is available. Attempting to initialize SDK if needed.")
                        tryToProceedWithAdInitialization()
                    }
                }
            }
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), networkCallback!!)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to register network callback", e)
            isNetworkCallbackRegistered.set(false)
        }
    }

    /**
     * The gates run in this order: already Done, no application context, or no network each end
     * the attempt.
     */
    private fun tryToProceedWithAdInitialization(): Job = scope.launch {
        initMutex.withLock {
            if (isSdkInitialized()) return@withLock
            val appContext = getApplicationContext() ?: return@withLock
            if (!isNetworkAvailable(appContext)) return@withLock
            // Only the first pass in a process that has an activity shows the consent flow. Later
            // triggers (network available) initialize only once that flow is complete.
            if (consentFlowShownThisSession) {
                if (consentFlowComplete) proceedWithInitialization(appContext)
                return@withLock
            }
            // Without a usable activity the flag stays false, so a later trigger that finds an
            // activity can still show the flow.
            val activity = getCurrentActivity() ?: return@withLock
            consentFlowShownThisSession = true
            handleUserConsentFlow(activity)
        }
    }

    internal fun setCurrentActivity(activity: Activity?) {
        currentActivityRef = activity?.let { WeakReference(it) }
    }

    /**
     * Returns null when the referent has been collected, is finishing or is destroyed.
     */
    fun getCurrentActivity(): Activity? = currentActivityRef?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }

    /**
     * Storage lives in AdsConsentManager; this property only forwards to it.
     */
    internal var currentDialog: AlertDialog?
        get() = AdsConsentManager.currentDialog
        set(value) { AdsConsentManager.currentDialog = value }

    internal fun handleUserConsentFlow(activity: Activity) {
        // Checked here, and checked again by the consent manager's own code after the post to the
        // UI thread.
        if (activity.isFinishing || activity.isDestroyed) return
        // The dialogs are views: they are made on the main thread, not on the IO coroutine.
        activity.runOnUiThread { AdsConsentManager.handleUserConsentFlow(activity) }
    }

    /**
     * Returns false on any exception, and also when the active network has no capabilities or
     * lacks internet.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetwork
            val capabilities = cm.getNetworkCapabilities(activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } catch (e: Exception) {
            false
        }
    }

    internal fun onConsentFlowComplete() {
        // The flag is set before the new attempt, so the locked pass sees it and calls
        // proceedWithInitialization.
        consentFlowComplete = true
        logDebug("Consent complete \u2192 Proceeding with initialization.")
        tryToProceedWithAdInitialization()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                logDebug("App entered foreground.")
                // An active ad blocks this whole branch, including the reload below, not only the
                // app-open ad.
                if (globalAdLock || isFullScreenAdShowing.get()) {
                    logDebug("BLOCKING App Open: Global lock or flag is active.")
                    return
                }
                if (adJustClosed.getAndSet(false)) {
                    logDebug("Skipping App Open: Another ad was just closed.")
                } else {
                    // After 400 ms both locks are checked again, because a full-screen ad may have
                    // started during the wait.
                    scope.launch(Dispatchers.Main) {
                        delay(400)
                        if (!globalAdLock && !isFullScreenAdShowing.get()) AppOpenAds.onAppForegrounded()
                    }
                }
                // The reload runs whether or not the app-open ad was skipped because an ad had
                // just closed.
                if (isSdkInitialized()) {
                    logDebug("App resumed from background. Reloading ads.")
                    val appContext = getApplicationContext()
                    if (appContext != null) {
                        scope.launch(Dispatchers.Main) {
                            if (!isNetworkAvailable(appContext)) return@launch
                            getCurrentActivity()?.let { ActivityLifecycleManager.preloadAdsForActivity(it) }
                        }
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                logDebug("App entered background.")
                // apply writes the background time asynchronously, and nothing happens if the
                // application reference is gone.
                getApplicationContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    ?.edit()
                    ?.putLong(KEY_APP_BACKGROUND_TIME, System.currentTimeMillis())
                    ?.apply()
                backgroundCleanup()
            }
            else -> {}
        }
    }
}
