/*
 * Splits AppnextNativeApp entries by campaign goal and install state. For "new", an app goes to
 * the show list only when its package is missing. For "existing", it must be installed and differ
 * from the host package. Any other goal is dropped. execute returns the pair (show, dropped),
 * keeping input order.
 */
package com.appnext.nexdk.domain.usercases

import android.content.Context
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.domain.model.AppnextNativeApp
import com.appnext.nexdk.utils.isPackageInstalled

class FilterNativeAppsUseCase(
    private val apps: List<AppnextNativeApp>,
    private val context: Context
) {
    private fun filterList(apps: List<AppnextNativeApp>): Pair<List<AppnextNativeApp>, List<AppnextNativeApp>> {
        val toWebView = ArrayList<AppnextNativeApp>()
        val filtered = ArrayList<AppnextNativeApp>()
        apps.forEach { app ->
            when (app.campaignGoal.trim()) {
                CampaignGoal.NEW.goal -> {
                    if (context.packageManager.isPackageInstalled(app.androidPackage)
                            .not()
                    ) {
                        // show the ad
                        toWebView.add(app)
                    } else {
                        filtered.add(app)
                    }
                }

                CampaignGoal.EXISTING.goal -> {
                    // For example, an installed app with the host's own package name lands in
                    // filtered.
                    if (context.packageManager.isPackageInstalled(app.androidPackage) &&
                        context.packageName != app.androidPackage
                    ) {
                        // show the ad
                        toWebView.add(app)
                    } else {
                        filtered.add(app)
                    }
                }

                else -> {
                    filtered.add(app)
                }
            }
        }
        // The log tag reads FilterAppsUseCase here as well.
        AppLogger.d(("FilterAppsUseCase"), "toWebView = $toWebView \n filtered = $filtered")
        return Pair(toWebView, filtered)
    }

    fun execute() = filterList(apps)

    enum class CampaignGoal(val goal: String) {
        NEW("new"),
        EXISTING("existing"),
    }
}
