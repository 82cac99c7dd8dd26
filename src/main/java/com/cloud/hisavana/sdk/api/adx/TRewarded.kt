/*
 * Rewarded ad entry point built on NonViewApi's inherited request settings. Loading builds a fresh
 * RewardedAd, attaches a callback that wraps this object and starts the request. Showing acts on
 * whatever adLoader currently holds.
 */
package com.cloud.hisavana.sdk.api.adx

import com.cloud.hisavana.sdk.AdRequestConfig
import com.cloud.hisavana.sdk.RewardedAd
import com.cloud.hisavana.sdk.api.listener.AdListener

class TRewarded(val placementId: String) : NonViewApi (placementId) {
    fun loadAd() {
        // Nothing is requested when the inherited validity check fails.
        if (!isValid()) {
            return
        }
        //此处直接创建一个新的对象
        val nonViewApi = RewardedAd(
            AdRequestConfig.AdRequestConfigBuilder()
                .setAdCount(5)
                .setAdSpaceId(adSpaceId)
                .setCodeSeatId(codeSeatId)
                .setAdType(adType)
                .setFilePath(filePath)
                .setRequestType(requestType)
                .setAdTimeout(adTimeout)
                .setDebugInfo(debugInfo)
                .setChannel(channel)
                .build()
        )
        // Load results are routed back through a callback wrapping this instance.
        nonViewApi.setCallback(TAdNonViewCallBack(this@TRewarded))
        nonViewApi.load()
    }

    fun setAdListener(listener: AdListener?) {
        this.listener = listener
    }

    /**
     * 激励视频展示
     *
     */
    fun show() {
        val nonViewApi = adLoader
        // When adLoader is not a RewardedAd, show does nothing.
        if (nonViewApi is RewardedAd) {
            //加入活跃广告集合
            try {
                // A failure while adding to the active set is swallowed, so the ad is still shown.
                activeAds.add(nonViewApi)
            } catch (ex: Throwable) {
            }
            (adLoader as RewardedAd).show()
        }
    }
}
