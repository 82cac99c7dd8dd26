/*
 * Carries a URL with its package name and campaign goal; none has a default.
 */
package com.appnext.nexdk.domain.model

data class WebViewData(
    val url: String,
    val packageName: String,
    val campaignGoal: String
)
