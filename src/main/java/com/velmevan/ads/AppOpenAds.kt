/*
 * Loads and shows one AppLovin MAX app open ad, coordinating with AdsManager's shared full-screen
 * flag and global lock. loadAd creates the MaxAppOpenAd lazily, attaches adListener and uses
 * isLoadingAd to prevent overlapping requests. showAdIfReady, reached through onAppForegrounded,
 * shows the ad only when nothing blocks it and it is ready, and otherwise starts a load. The
 * listener resets the flags, reloads after each hide or display failure, and on a load failure
 * drops the instance and retries after an exponential delay.
 */
package com.velmevan.ads

import android.app.Activity
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Manages the app open ad using AppLovin MAX SDK and Kotlin Coroutines.
 */
object AppOpenAds {

    private const val TAG = "AppOpenAds"

    /**
     * Main.immediate runs the retried loadAd on the main thread; SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val mainScope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )
    /**
     * Only hosts the retry delay in onAdLoadFailed.
     */
    private val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // AppLovin MAX Components
    private var maxAppOpenAd: MaxAppOpenAd? = null

    // State Management
    private val isLoadingAd = AtomicBoolean(false)
    /**
     * Set by showAdIfReady and onAdDisplayed, and cleared by onAdHidden, onAdDisplayFailed,
     * destroy and the stale-flag checks.
     */
    private val isShowingAd = AtomicBoolean(false)

    /**
     * Counts consecutive load failures; onAdLoaded and destroy reset it to zero.
     */
    private var retryAttempt = 0

    @JvmStatic
    fun destroy() {
        // Detached first so that callbacks from the dropped instance no longer reach adListener.
        maxAppOpenAd?.setListener(null)
        maxAppOpenAd = null

        isShowingAd.set(false)
        isLoadingAd.set(false)
        retryAttempt = 0

        AdsManager.isFullScreenAdShowing.set(false)
        Log.d(TAG, "AppOpen ad system reset.")
    }

    @JvmStatic
    fun isAdReady(): Boolean {
        return maxAppOpenAd != null && maxAppOpenAd!!.isReady
    }

    private fun loadAd(activity: Activity) {
        if (!AdsManager.isSdkInitialized()) {
            return
        }
        // No request is made while an ad is loaded; a loaded ad means none is on screen, so stale
        // showing flags are cleared, including AdsManager's.
        if (isAdReady()) {
            if (isShowingAd.get()) {
                isShowingAd.set(false)
                AdsManager.isFullScreenAdShowing.set(false)
            }
            isLoadingAd.set(false)
            return
        }

        // getAndSet claims the loading slot atomically; if another load already holds it, this
        // call returns without changing the flag.
        if (isShowingAd.get() || isLoadingAd.getAndSet(true)) {
            return
        }

        // The slot was just claimed, so every early return from here on must release it.
        if (activity.isFinishing) {
            isLoadingAd.set(false)
            return
        }

        val adUnitId = AdsManager.appOpenAdUnitId
        if (adUnitId.isNullOrEmpty()) {
            Log.e(TAG, "AppLovin AppOpen Ad Unit ID is missing.")
            isLoadingAd.set(false)
            return
        }

        // One instance is reused across loads; it is rebuilt only after destroy or a load failure
        // has set it to null.
        if (maxAppOpenAd == null) {
            maxAppOpenAd = MaxAppOpenAd(adUnitId)
            maxAppOpenAd?.setListener(adListener)
        }

        maxAppOpenAd?.loadAd()
        Log.d(TAG, "Requesting a new AppLovin AppOpen ad...")
    }

    @JvmStatic
    fun loadAdIfNecessary(activity: Activity) {
        // Quick pre-check; loadAd repeats these checks itself.
        if (!isLoadingAd.get() && !isAdReady()) {
            loadAd(activity)
        }
    }

    @JvmStatic
    fun onAppForegrounded() {
        val currentActivity = AdsManager.getCurrentActivity()
        if (currentActivity != null && !currentActivity.isFinishing) {
            showAdIfReady(currentActivity)
        }
    }

    private fun showAdIfReady(activity: Activity) {
        // A loaded ad means no ad is currently on screen, so clear a stale showing flag.
        if (isAdReady() && isShowingAd.get()) {
            isShowingAd.set(false)
        }

        // Global lock or another full-screen ad blocks the app open ad.
        val isBlocked = AdsManager.globalAdLock ||
                AdsManager.isFullScreenAdShowing.get()

        // If app is busy or global lock is active, skip showing.
        if (isBlocked || isShowingAd.get()) {
            if (isBlocked) {
                Log.w(TAG, "App Open Blocked: Ad is in progress (Hard Lock Active).")
            }
            return
        }

        // If ad isn't ready, try loading it for the next session.
        if (!isAdReady()) {
            Log.d(TAG, "Ad not ready. Triggering a new load.")
            loadAd(activity)
            return
        }

        // Only the caller that flips the flag from false to true calls showAd, so two calls racing
        // here cannot both show the ad.
        if (isShowingAd.compareAndSet(false, true)) {
            maxAppOpenAd?.showAd()
        }
    }

    private val adListener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            isLoadingAd.set(false)
            retryAttempt = 0
            Log.i(TAG, "AppOpen ad loaded successfully.")
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            isLoadingAd.set(false)
            retryAttempt++
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt.coerceAtMost(6)).toLong())
            Log.w(TAG, "Ad load failed: ${error.message}. Retrying in ${delayMillis / 1000}s...")
            // The failed instance is detached and dropped, so the retry's loadAd builds a new
            // MaxAppOpenAd and attaches adListener to it.
            maxAppOpenAd?.setListener(null)
            maxAppOpenAd = null

            // Launch on the IO scope; the delay doesn't block any thread.
            ioScope.launch {
                delay(delayMillis)
                // Resume on Main for the UI operation.
                mainScope.launch {
                    // Uses whatever activity is current once the delay ends; if there is none, no
                    // further retry is scheduled and retryAttempt keeps its count.
                    val currentActivity = AdsManager.getCurrentActivity()
                    if (currentActivity != null) {
                        loadAd(currentActivity)
                    }
                }
            }
        }

        override fun onAdDisplayed(ad: MaxAd) {
            AdsManager.isFullScreenAdShowing.set(true)
            isShowingAd.set(true)
            Log.d(TAG, "AppOpen ad displayed.")
        }

        override fun onAdHidden(ad: MaxAd) {
            AdsManager.isFullScreenAdShowing.set(false)
            // Tells AdsManager that a full-screen ad has just closed.
            AdsManager.adJustClosed.set(true)
            isShowingAd.set(false)
            Log.d(TAG, "AppOpen ad hidden.")

            // Preload the next ad
            isLoadingAd.set(false)
            // isLoadingAd was cleared above so that this preload is not skipped because of a
            // leftover loading flag.
            val currentActivity = AdsManager.getCurrentActivity()
            if (currentActivity != null) {
                loadAd(currentActivity)
            }
        }

        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            AdsManager.isFullScreenAdShowing.set(false)
            isShowingAd.set(false)
            Log.e(TAG, "AppOpen ad display failed: ${error.message}")
            // Cleared for the same reason before the reload below.
            isLoadingAd.set(false)
            val currentActivity = AdsManager.getCurrentActivity()
            if (currentActivity != null) {
                loadAd(currentActivity)
            }
        }

        override fun onAdClicked(ad: MaxAd) {
            Log.d(TAG, "AppOpen ad clicked.")
        }
    }
}
