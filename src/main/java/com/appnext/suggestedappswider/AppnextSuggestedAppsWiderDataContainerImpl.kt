/*
 * Internal implementation that only holds the ECPM passed at construction.
 */
package com.appnext.suggestedappswider

import com.appnext.core.ECPM

internal class AppnextSuggestedAppsWiderDataContainerImpl(
    override val ecpm: ECPM
): AppnextSuggestedAppsWiderDataContainer
