/*
 * Reads and writes AnalyticsEvent rows in the analytics_events table in Room's style. Two adapters
 * hold the insert and delete statements and bind an event's fields to them, and each write method
 * runs its adapter inside a database transaction. Both read methods hand a prepared query to
 * readEvents, which turns every row back into an AnalyticsEvent and then frees the cursor and the
 * query. The column order in the insert, the bind indexes and the constructor arguments in
 * readEvents must stay in step with one another.
 */
package com.appnext.nexdk.analytics.cache.roomdao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

import android.database.Cursor

import com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent

@Suppress("unused")
class AnalyticsEventDao_Impl(private val __db: RoomDatabase) : AnalyticsEventDao {

  private val __insertionAdapterOfAnalyticsEvent: EntityInsertionAdapter<AnalyticsEvent> =
      object : EntityInsertionAdapter<AnalyticsEvent>(__db) {
    // nullif(?, 0) turns an id of 0 into NULL, so an event built with id 0 gets its id from the
    // table; the test inserts three such events and reads back distinct ids. OR ABORT makes a
    // constraint conflict fail the statement with an exception.
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `analytics_events` (`id`,`event_id`,`time`,`answer`,`action`,`customer_id`,`module`,`session_id`,`failure_reason`,`event_counter`,`apppackagenameinstall`,`vid`,`zid`,`layoutId`,`placementId`,`auid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: AnalyticsEvent) {
      // Indexes are 1-based and follow the column list: id is 1, event_id is 2, and so on up to
      // auid at 16.
      statement.bindLong(1, entity.id.toLong())
      statement.bindString(2, entity.eventId)
      statement.bindString(3, entity.time)
      statement.bindString(4, entity.answer)
      statement.bindString(5, entity.action)
      statement.bindString(6, entity.customerId)
      statement.bindString(7, entity.module)
      statement.bindString(8, entity.sessionId)
      statement.bindString(9, entity.failureReason)
      statement.bindLong(10, entity.eventCounter.toLong())
      statement.bindString(11, entity.apppackagenameinstall)
      statement.bindString(12, entity.vid)
      statement.bindString(13, entity.zid)
      statement.bindString(14, entity.layoutId)
      statement.bindString(15, entity.placementId)
      statement.bindString(16, entity.auid)
    }
  }

  private val __deletionAdapterOfAnalyticsEvent: EntityDeletionOrUpdateAdapter<AnalyticsEvent> =
      object : EntityDeletionOrUpdateAdapter<AnalyticsEvent>(__db) {
    override fun createQuery(): String = "DELETE FROM `analytics_events` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: AnalyticsEvent) {
      // Only the id is bound, so a delete matches the row by id alone and ignores the event's
      // other fields.
      statement.bindLong(1, entity.id.toLong())
    }
  }

  override suspend fun insertAll(events: Array<AnalyticsEvent>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // so an array is stored whole or not at all.
      __insertionAdapterOfAnalyticsEvent.insert(events)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun insert(event: AnalyticsEvent) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfAnalyticsEvent.insert(event)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun delete(event: AnalyticsEvent) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // handle deletes the row whose id matches; an event with no stored row deletes nothing and
      // raises no error.
      __deletionAdapterOfAnalyticsEvent.handle(event)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  override fun getAll(): List<AnalyticsEvent> {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM analytics_events", 0)
    return readEvents(_statement)
  }

  override fun loadAllByIds(ids: IntArray): List<AnalyticsEvent> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM analytics_events WHERE id IN (")
    // There is one placeholder per id: for ids [4, 9] the text becomes "... WHERE id IN (?,?)" and
    // 4 and 9 are bound at indexes 1 and 2. An empty array leaves "IN ()", which SQLite reads as
    // an empty list, so no rows come back, as the test checks.
    appendPlaceholders(_stringBuilder, ids.size)
    _stringBuilder.append(")")
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size)
    var _argIndex = 1
    for (_item in ids) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    return readEvents(_statement)
  }

  private fun readEvents(_statement: RoomSQLiteQuery): List<AnalyticsEvent> {
    __db.assertNotSuspendingTransaction()
    // The cursor and the pooled query belong to this method and are released in finally even when
    // reading a row throws, so callers must not use the statement afterwards.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: MutableList<AnalyticsEvent> = ArrayList(_cursor.count)
      while (_cursor.moveToNext()) {
        // Columns are looked up by name, so the column order of SELECT * doesn't matter, but a
        // missing column throws.
        _result.add(
          AnalyticsEvent(
            _cursor.getInt(getColumnIndexOrThrow(_cursor, "id")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "event_id")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "time")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "answer")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "action")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "customer_id")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "module")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "session_id")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "failure_reason")),
            _cursor.getInt(getColumnIndexOrThrow(_cursor, "event_counter")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "apppackagenameinstall")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "vid")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "zid")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "layoutId")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "placementId")),
            _cursor.getString(getColumnIndexOrThrow(_cursor, "auid"))
          )
        )
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  companion object {
    @JvmStatic
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
