/*
 * Manages AppLovin MAX banner ads for any number of container views, keyed by the identity hash of
 * each container. The public load methods build an anchored or inline configuration and hand it to
 * loadAdInternal, which queues the request while the SDK is not yet initialized and otherwise
 * creates a MaxAdView and starts its load. When a load succeeds, showLoadedAd places the view in
 * the container on the UI thread and registers a detach listener. Four concurrent maps share the
 * same hash key, and destroyAdForParent clears each of them for one container;
 * processPendingRequests replays queued requests once the SDK is ready.
 */
package com.velmevan.ads

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.velmevan.compasslite.R
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object BannerAds {

    private const val TAG = "BannerAds"

    // Track all active banner ad views and their parent containers using their hash codes
    private val activeBanners = ConcurrentHashMap<Int, MaxAdView>()
    /**
     * Queued requests, each holding a weak container, its configuration and the inline flag, so a
     * queued request does not keep the container alive; entries whose container has been collected
     * are dropped in processPendingRequests.
     */
    private val pendingRequests = ConcurrentHashMap<Int, Triple<WeakReference<ViewGroup>, MaxAdViewConfiguration, Boolean>>()
    /**
     * One detach listener per container; showLoadedAd checks this map so it never registers a
     * second listener for the same container.
     */
    private val attachStateListeners = ConcurrentHashMap<Int, View.OnAttachStateChangeListener>()
    /**
     * Lets destroyAdForParent reach a container from its hash alone, to remove its listener,
     * children and tag.
     */
    private val parentLayouts = ConcurrentHashMap<Int, WeakReference<ViewGroup>>()

    /**
     * Loads and displays a standard anchored banner ad in the provided container.
     */
    @JvmStatic
    fun loadAndShowBannerAds(activity: Activity, parentLayout: ViewGroup) {
        // Anchored banners get a fixed height, which loadAdInternal computes from the adaptive
        // banner size.
        val config = MaxAdViewConfiguration.builder()
            .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
            .build()
        loadAdInternal(activity, parentLayout, config, isInline = false)
    }

    /**
     * Loads and displays an inline adaptive banner ad in the provided container.
     * Inline ads allow for a dynamic height up to a specified maximum.
     */
    @JvmStatic
    @JvmOverloads
    fun loadAndShowInlineBannerAds(activity: Activity, parentLayout: ViewGroup, maxHeightDp: Int = 100) {
        // Because of @JvmOverloads, Java callers also get a two-argument form that uses the 100 dp
        // default.
        val config = MaxAdViewConfiguration.builder()
            .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.INLINE)
            .setInlineMaximumHeight(maxHeightDp)
            .build()
        loadAdInternal(activity, parentLayout, config, isInline = true)
    }

    private fun loadAdInternal(
        activity: Activity,
        parentLayout: ViewGroup,
        config: MaxAdViewConfiguration,
        isInline: Boolean
    ) {
        // The identity hash is per instance, so two containers that compare equal still get
        // separate entries.
        val parentHash = System.identityHashCode(parentLayout)
        // Stored before the SDK check so that destroyAdForParent, called further down, can find
        // this container.
        parentLayouts[parentHash] = WeakReference(parentLayout)

        // Check if SDK is ready. If not, queue the request.
        if (!AdsManager.isSdkInitialized()) {
            Log.d(TAG, "SDK not initialized. Saving request for container hash: $parentHash")
            pendingRequests[parentHash] = Triple(WeakReference(parentLayout), config, isInline)
            // Hidden until an ad arrives; showLoadedAd makes the container visible again.
            parentLayout.visibility = View.GONE
            return
        }

        Log.d(TAG, "SDK is ready. Proceeding with banner load for container hash: $parentHash")

        // Clean up any existing banner in this specific container safely
        pendingRequests.remove(parentHash)
        // Tears down the previous banner, detach listener and map entries for this container
        // before the new one is built.
        destroyAdForParent(parentHash)
        // Restored because destroyAdForParent always finishes by removing this entry.
        parentLayouts[parentHash] = WeakReference(parentLayout)

        try {
            val adUnitId = AdsManager.bannerAdUnitId
            // With no unit id, the container stays hidden and no view is created.
            if (adUnitId.isNullOrEmpty()) {
                Log.e(TAG, "AppLovin Banner Ad Unit ID is missing.")
                parentLayout.visibility = View.GONE
                return
            }

            // Initialize banner with MATCH_PARENT width, centered in the container
            val adView = MaxAdView(adUnitId, config).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }

            // Destroy any previous ad kept in the parent's tag, then store the new one there
            parentLayout.getTag(R.id.banner_ad_tag)?.let {
                // A failure while destroying the old view is swallowed, so the new view is still
                // stored in the tag.
                try {
                    (it as? MaxAdView)?.destroy()
                } catch (ignored: Exception) {
                }
            }
            parentLayout.setTag(R.id.banner_ad_tag, adView)
            // Registered before loadAd, so a failure callback or a detach can already find and
            // destroy this view.
            activeBanners[parentHash] = adView

            adView.setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    Log.d(TAG, "Banner loaded (${if (isInline) "Inline" else "Anchored"}) for ${activity.localClassName}: $parentHash")
                    // Moves showLoadedAd onto the UI thread, since it adds views and changes
                    // visibility.
                    activity.runOnUiThread {
                        showLoadedAd(activity, parentHash, parentLayout, adView)
                    }
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    Log.e(TAG, "Banner load failed in ${activity.localClassName}: ${error.message}")
                    parentLayout.visibility = View.GONE
                    // Removes the failed view from every map, so the next load call for this
                    // container starts from scratch.
                    destroyAdForParent(parentHash)
                }

                override fun onAdDisplayed(ad: MaxAd) {}

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdClicked(ad: MaxAd) {}

                override fun onAdHidden(ad: MaxAd) {}

                override fun onAdExpanded(ad: MaxAd) {}

                override fun onAdCollapsed(ad: MaxAd) {}
            })

            // Pre-calculate the physical pixel height needed for this ad
            val adHeightPixels = if (isInline) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // The adaptive banner height in dp is converted to pixels; for example, 50 dp at a
                // density of 2.0 gives 100 px.
                AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
            }

            // Apply dynamic height to the internal ad view
            adView.layoutParams = (adView.layoutParams as FrameLayout.LayoutParams).apply {
                // The cast holds because the params were created as FrameLayout.LayoutParams when
                // the view was built.
                height = adHeightPixels
            }

            // Make the ad view transparent so it doesn't show white borders/backgrounds
            adView.setBackgroundColor(Color.TRANSPARENT)

            // Start fetching the ad
            adView.loadAd()
            Log.d(TAG, "Requesting a new AppLovin banner ad...")

        } catch (e: Exception) {
            Log.e(TAG, "Banner loading crashed in ${activity.localClassName}", e)
            // Any exception during setup hides the container instead of reaching the caller.
            parentLayout.visibility = View.GONE
        }
    }

    private fun showLoadedAd(activity: Activity, parentHash: Int, parentLayout: ViewGroup, adView: MaxAdView) {
        // A load can arrive after the activity has started closing; in that case the ad is
        // destroyed instead of attached.
        if (activity.isFinishing || activity.isDestroyed) {
            destroyAdForParent(parentHash)
            return
        }

        // Clears any previous children so that only the ad view remains in the container.
        parentLayout.removeAllViews()
        parentLayout.addView(adView)
        parentLayout.visibility = View.VISIBLE

        // onAdLoaded can run more than once for the same view, and this check keeps the listener
        // count at one.
        if (!attachStateListeners.containsKey(parentHash)) {
            val attachListener = object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    Log.d(TAG, "Banner container detached. Cleaning up hash=${System.identityHashCode(v)}")
                    // v is the container the listener was added to, so its identity hash equals
                    // the key under which the banner was stored.
                    destroyAdForParent(System.identityHashCode(v))
                }
            }
            parentLayout.addOnAttachStateChangeListener(attachListener)
            attachStateListeners[parentHash] = attachListener
        }
    }

    @JvmStatic
    fun onActivityDestroyed(activity: Activity) {
        // Acts only when the activity is actually finishing or destroyed; any other call does
        // nothing.
        if (activity.isFinishing || activity.isDestroyed) {
            Log.d(TAG, "Activity ${activity.localClassName} is destroying. Cleaning up its banners.")
            // Copied to a list first, so destroyAdForParent can remove entries from activeBanners
            // without changing the map being filtered.
            val hashesToDestroy = activeBanners.filterValues { it.context == activity }.keys.toList()
            hashesToDestroy.forEach { parentHash ->
                destroyAdForParent(parentHash)
            }
        }
    }

    /**
     * Retries banner requests that were queued while the SDK was not yet initialized.
     */
    @JvmStatic
    fun processPendingRequests() {
        if (pendingRequests.isEmpty()) return
        Log.d(TAG, "Found ${pendingRequests.size} pending banner request(s). Attempting to process.")

        // An explicit iterator lets entries be removed during the loop.
        val iterator = pendingRequests.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val (weakContainer, config, isInline) = entry.value
            val container = weakContainer.get()

            if (container == null) {
                iterator.remove()
                continue
            }

            // Try to resolve the active activity to reload ads
            val activity = container.context as? Activity ?: AdsManager.getCurrentActivity()
            val safeActivity = activity?.takeIf {
                // A request whose activity is finishing, or whose container is not attached, stays
                // queued for a later call.
                !it.isFinishing && container.isAttachedToWindow
            }

            if (safeActivity != null) {
                Log.d(TAG, "Processing pending request for container hash=${System.identityHashCode(container)}")
                // Trigger ad load using the same activity, container and banner type
                loadAdInternal(safeActivity, container, config, isInline)
                // The entry is dropped once its load has been started.
                iterator.remove()
            }
        }
    }

    private fun destroyAdForParent(parentHash: Int) {
        // The listener is removed before the parentLayouts entry is deleted at the end, because
        // that entry is needed to reach the container.
        val attachListener = attachStateListeners.remove(parentHash)
        if (attachListener != null) {
            parentLayouts[parentHash]?.get()?.removeOnAttachStateChangeListener(attachListener)
        }

        val adView = activeBanners.remove(parentHash)
        adView?.let {
            try {
                (it.parent as? ViewGroup)?.removeView(it)
                // The view is detached from its parent before being destroyed, then the
                // container's children and tag are cleared.
                it.destroy()
                parentLayouts[parentHash]?.get()?.apply {
                    removeAllViews()
                    setTag(R.id.banner_ad_tag, null)
                }
                Log.d(TAG, "Banner destroyed for hash=$parentHash")
            } catch (error: Exception) {
                Log.w(TAG, "Banner destroy warning: ${error.message}")
            }
        }
        // Removed even when no banner existed, so callers that keep using the container must store
        // it again.
        parentLayouts.remove(parentHash)
    }
}
