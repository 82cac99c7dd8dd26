/*
 * Room data-access interface for the analytics_events table; Room generates the implementation
 * that reads, inserts and deletes AnalyticsEvent rows.
 */
package com.appnext.nexdk.analytics.cache.roomdao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent

@Dao
interface AnalyticsEventDao {

    @Query("SELECT * FROM analytics_events")
    fun getAll(): List<AnalyticsEvent>

    /**
     * Only this insert suspends; the other methods run on the calling thread.
     */
    @Insert
    suspend fun insertAll(events: Array<AnalyticsEvent>)

    @Insert
    fun insert(event: AnalyticsEvent)

    @Query("SELECT * FROM analytics_events WHERE id IN (:ids)")
    fun loadAllByIds(ids: IntArray): List<AnalyticsEvent>

    @Delete
    fun delete(event: AnalyticsEvent)
}
