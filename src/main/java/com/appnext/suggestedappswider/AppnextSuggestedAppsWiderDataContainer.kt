/*
 * @Keep preserves this public interface, which exposes only an ECPM.
 */
package com.appnext.suggestedappswider

import androidx.annotation.Keep
import com.appnext.core.ECPM

@Keep
interface AppnextSuggestedAppsWiderDataContainer{

    val ecpm: ECPM
}
