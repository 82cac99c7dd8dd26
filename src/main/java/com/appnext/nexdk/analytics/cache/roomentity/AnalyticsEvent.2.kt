package com.appnext.nexdk.analytics.cache.roomentity

import android.content.Context
import android.os.Build

import com.appnext.nexdk.BuildConfig
import com.appnext.nexdk.analytics.cache.models.AnalyticsEventPayload
import com.appnext.nexdk.update.ZipVersionManager
import com.appnext.nexdk.utils.AppNextApiParamsProvider

/**
 * Builds the upload payload from a stored event. The gaid, carrier, device, build and zip-version
 * fields are read each time this runs, so they reflect the device when the event is sent, not when
 * it was recorded.
 */
fun AnalyticsEvent.toPayload(applicationContext: Context): AnalyticsEventPayload {
    return AnalyticsEventPayload(
        applicationId = applicationContext.packageName,
        eventType = eventId,
        gaid = AppNextApiParamsProvider.getGaid(applicationContext),
        tzOffset = time,
        answer = answer,
        action = action,
        advertiserId = "NEW_SDK",
        carrier = AppNextApiParamsProvider.getOperator(applicationContext),
        deviceOS = Build.VERSION.RELEASE ?: "",
        deviceBrand = Build.BRAND ?: "",
        deviceModel = Build.MODEL ?: "",
        sdkVer = "3.0.0.12",
        debug = BuildConfig.SHOW_LOGS,
        sessionId = sessionId,
        failureReason = failureReason,
        eventCounter = eventCounter,
        appId = "3.0.0.12",
        zipToken = ZipVersionManager(applicationContext).getLastWorkingZipVersion(),
        layoutId = layoutId,
        auId = auid,
        module = module,
        placementId = placementId
    )
}
