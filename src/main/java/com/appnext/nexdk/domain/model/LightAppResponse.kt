/*
 * Wraps LightApp entries in a list that defaults to empty.
 */
package com.appnext.nexdk.domain.model

import androidx.annotation.Keep

@Keep
data class LightAppResponse(
    val apps: List<LightApp> = emptyList()
)
