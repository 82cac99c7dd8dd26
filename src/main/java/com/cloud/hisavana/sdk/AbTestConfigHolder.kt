/*
 * Singleton that receives the A/B test settings list, which may be null.
 */
package com.cloud.hisavana.sdk

import com.cloud.hisavana.sdk.data.bean.response.AbTestDTO

/**
 * A/Bを測定するための設定
 */
internal object AbTestConfigHolder {
    fun updateAbTests(abTest: List<AbTestDTO>?) {
    }
}
