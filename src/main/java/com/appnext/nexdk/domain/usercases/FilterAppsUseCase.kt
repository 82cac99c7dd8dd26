/*
 * Splits LightApp entries into ads worth showing and ads to drop, by each app's campaign goal and
 * whether its package is installed. execute runs the split once over the constructor's list and
 * returns a pair: first the apps for the web view, then the rest, each in input order.
 */
package com.appnext.nexdk.domain.usercases

import android.content.Context
import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.domain.model.LightApp
import com.appnext.nexdk.utils.isPackageInstalled

class FilterAppsUseCase(private val apps: List<LightApp>,private val context : Context) {

    private fun filterList(apps: List<LightApp>): Pair<List<LightApp>, List<LightApp>> {
        val toWebView = ArrayList<LightApp>()
        val filtered = ArrayList<LightApp>()
        apps.forEach { app ->
            when (app.campaignGoal.trim() ) {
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
                    // An existing-user ad needs the target installed and must not point at this
                    // host app, so an ad for the host's own package is dropped.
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
        AppLogger.d(("FilterAppsUseCase"), "toWebView = $toWebView \n filtered = $filtered")
        return Pair(toWebView, filtered)
    }

    fun execute() = filterList(apps)

    /**
     * Goal strings compared against the trimmed campaignGoal.
     */
    enum class CampaignGoal(val goal: String) {
        NEW("new"),
        EXISTING("existing"),
    }
}
