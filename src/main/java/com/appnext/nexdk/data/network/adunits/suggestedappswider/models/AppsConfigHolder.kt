/*
 * Holds one SuggestAppsConfigResponse in its config property, kept from code shrinking.
 */
package com.appnext.nexdk.data.network.adunits.suggestedappswider.models

import androidx.annotation.Keep

@Keep
data class AppsConfigHolder(
    val config: SuggestAppsConfigResponse
)
