/*
 * Room data-access interface for the EventRecord table: it inserts one record at a time, reads all
 * rows back, and counts them either fully or up to a cap.
 */
package com.cloud.hisavana.sdk

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventDao {
    @Insert
    fun insertEvent(entity: EventRecord)

    @Query("SELECT * FROM EventRecord")
    fun queryEvents(): List<EventRecord>?

    @Query("SELECT COUNT(*) FROM EventRecord")
    fun countEvents(): Int

    /**
     * The inner LIMIT stops the scan at limitCount rows, so with 500 stored rows and limitCount
     * 100 this returns 100 rather than 500.
     */
    @Query("SELECT COUNT(*) FROM (SELECT 1 FROM EventRecord LIMIT :limitCount)")
    fun countEventsUpTo(limitCount: Int): Int
}
