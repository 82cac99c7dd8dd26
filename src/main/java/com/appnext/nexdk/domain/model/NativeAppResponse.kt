/*
 * Wraps AppnextNativeApp entries in a list that defaults to empty.
 */
package com.appnext.nexdk.domain.model

import androidx.annotation.Keep

@Keep
data class NativeAppResponse(
    val apps: List<AppnextNativeApp> = emptyList()
)
