/*
 * Defines the stored analytics event row and turns it into the payload that is sent on. Room maps
 * each constructor field to the column named in its ColumnInfo. toPayload combines these stored
 * values with device and app details read at call time.
 */
package com.appnext.nexdk.analytics.cache.roomentity

import android.content.Context
import android.os.Build

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.appnext.nexdk.BuildConfig
import com.appnext.nexdk.analytics.cache.models.AnalyticsEventPayload
import com.appnext.nexdk.update.ZipVersionManager
import com.appnext.nexdk.utils.AppNextApiParamsProvider

/**
 * Field column names and types must stay in step with the CREATE TABLE statement and the
 * validation map in AnalyticsDatabase_Impl, or opening the database fails validation.
 */
@Entity(tableName = "analytics_events")
data class AnalyticsEvent(
    @PrimaryKey (autoGenerate = true) val id: Int,
    @ColumnInfo(name = "event_id")  val eventId: String,
    @ColumnInfo(name = "time")  val time: String,
    @ColumnInfo(name = "answer") val answer: String,
    @ColumnInfo(name = "action") val action: String,
    @ColumnInfo(name = "customer_id") val customerId: String,
    @ColumnInfo(name = "module") val module: String,
    @ColumnInfo(name = "session_id") val sessionId: String,
    @ColumnInfo(name = "failure_reason") val failureReason: String,
    @ColumnInfo(name = "event_counter") val eventCounter: Int,
    @ColumnInfo(name = "apppackagenameinstall") val apppackagenameinstall: String,
    @ColumnInfo(name = "vid") val vid: String,
    @ColumnInfo(name = "zid") val zid: String,
    @ColumnInfo(name = "layoutId") val layoutId: String,
    @ColumnInfo(name = "placementId") val placementId: String,
    @ColumnInfo(name = "auid") val auid: String
)

/**
 * eventId goes to events and module goes to tidModule. customerId, apppackagenameinstall and the
 * stored vid and zid are not copied; zid is taken from the last working zip version instead.
 */
fun AnalyticsEvent.toPayload(applicationContext: Context): AnalyticsEventPayload {
    return AnalyticsEventPayload(
        pid = applicationContext.packageName,
        events = eventId,
        did = AppNextApiParamsProvider.getGaid(applicationContext),
        time = time,
        answer = answer,
        action = action,
        tid = "NEW_SDK",
        operator_ = AppNextApiParamsProvider.getOperator(applicationContext),
        osid = Build.VERSION.RELEASE ?: "",
        brand = Build.BRAND ?: "",
        model = Build.MODEL ?: "",
        v_code = "3.0.0.12",
        is_test = BuildConfig.SHOW_LOGS,
        session_id = sessionId,
        failure_reason = failureReason,
        event_counter = eventCounter,
        vid = "3.0.0.12",
        zid = ZipVersionManager(applicationContext).getLastWorkingZipVersion(),
        layoutId = layoutId,
        auid = auid,
        tidModule = module,
        placementId = placementId
    )
}
