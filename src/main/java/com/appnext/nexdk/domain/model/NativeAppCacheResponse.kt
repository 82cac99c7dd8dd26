/*
 * Wraps NativeAdsCache entries in a list that defaults to empty.
 */
package com.appnext.nexdk.domain.model

data class NativeAppCacheResponse(
    val apps: List<NativeAdsCache> = emptyList()
)
