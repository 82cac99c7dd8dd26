package com.appnext.nexdk.analytics.cache.roomentity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Column names must match the create statement and validation in AnalyticsDatabase_Impl; changing
 * any requires a version bump, which wipes stored events. Inserting with id 0 lets SQLite assign
 * the next id.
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
