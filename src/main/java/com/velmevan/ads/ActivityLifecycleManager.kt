/*
 * Points AdsManager at the activity most recently created, started or resumed. When an activity is
 * destroyed, it passes the activity to BannerAds and dismisses the shared dialog only if that
 * dialog belongs to the ending activity.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.os.Bundle

/**
 * Keeps AdsManager's current activity, loads the app-open ad for it, and releases the banners and
 * the consent dialog of an activity that ends.
 */
internal object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    fun preloadAdsForActivity(activity: Activity) {
        AppOpenAds.loadAdIfNecessary(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AdsManager.setCurrentActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        AdsManager.setCurrentActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        AdsManager.setCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        BannerAds.onActivityDestroyed(activity)
        AdsManager.currentDialog?.let { dialog ->
            var context = dialog.context
            // A dialog's context may wrap the activity, for example in a theme wrapper, so base
            // contexts are unwrapped until the activity is found or a context that is not a
            // wrapper ends the walk; a dialog belonging to another activity is left open.
            while (context is ContextWrapper && context !== activity) context = context.baseContext
            if (context === activity) {
                dialog.dismiss()
                AdsManager.currentDialog = null
            }
        }
    }
}
