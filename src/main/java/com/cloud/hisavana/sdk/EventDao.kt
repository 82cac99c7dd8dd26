package com.cloud.hisavana.sdk

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventDao {
    @Insert
    fun insertEvent(entity: EventRecord)

    /**
     * Callers must handle a null result as well as an empty list.
     */
    @Query
    fun queryEvents(): List<EventRecord>?

    @Query
    fun countEvents(): Int

    @Query
    fun countEventsUpTo(limitCount: Int): Int
}
