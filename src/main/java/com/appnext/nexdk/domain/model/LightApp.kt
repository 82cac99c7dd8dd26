/*
 * One app entry; every field is a string that defaults to empty when absent.
 */
package com.appnext.nexdk.domain.model

import androidx.annotation.Keep

@Keep
data class LightApp(
    val androidPackage: String = "",
    val campaignGoal: String = "",
    val bannerId: String = "",
    val ecpm: String = "",
    val market_url: String = "",
    val campaignId: String = "",
    val categories: String = "",
    val revenueType: String = "",
) {
    /**
     * Only campaignGoal and androidPackage appear here; all other fields are left out.
     */
    override fun toString(): String = "{campaignGoal = $campaignGoal pkgName = $androidPackage}"
}
