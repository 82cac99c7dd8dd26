// Stand-in for the AppNext core ad SDK (not served). Its estimate runs a downloaded model, which
// is not had here: it answers with no estimate, and requests go out without one.
package com.appnext.core.gen

import android.content.Context

object GenderManager {
    fun getGenderParams(
        context: Context,
        isDLEnable: Boolean,
        scoreRefreshTimeMin: Int,
        nClusters: Int,
        dlUrl: String
    ): GenderParams? = null
}
