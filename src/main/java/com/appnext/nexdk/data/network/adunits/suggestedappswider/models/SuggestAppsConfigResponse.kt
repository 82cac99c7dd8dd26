package com.appnext.nexdk.data.network.adunits.suggestedappswider.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Represents the response for a "Suggest Apps" configuration request from the Appnext server.
 * This data class holds the configuration parameters of the "Suggest Apps" feature.
 *
 * @property vid The version ID.
 * @property urlAppProtection A flag to enable or disable URL protection.
 * @property adsCachingTimeMinutes The duration, in minutes, for which ad data should be cached.
 * @property shouldReportAnalytics A flag indicating whether to enable analytics reporting for this feature.
 * @property webViewTimeout The timeout for the WebView resolver.
 * @property updateInfo Update information.
 * @property dlEnable A flag to enable or disable the download feature.
 * @property scoreRefreshTimeMin The time in minutes for how often scores should be refreshed.
 * @property nCluster The number of clusters.
 * @property dlUrl The base URL for download links.
 */
@Keep
data class SuggestAppsConfigResponse(
    val vid: String = "",
    @SerializedName("urlApp_protection")
    val urlAppProtection: Boolean = true,
    @SerializedName("ads_caching_time_minutes")
    val adsCachingTimeMinutes: Int = 90,
    @SerializedName("report_analytics")
    val shouldReportAnalytics: Boolean = false,
    @SerializedName("resolve_timeout")
    val webViewTimeout: Int = 8,
    @SerializedName("update_info")
    val updateInfo: UpdateInfo = UpdateInfo(),
    @SerializedName("dlEnable")
    val dlEnable: Boolean = false,
    @SerializedName("score_refresh_time_min")
    val scoreRefreshTimeMin: Int = 20160,
    @SerializedName("n_clusters")
    val nCluster: Int = 3,
    @SerializedName("dlurl")
    val dlUrl: String = "",
)
