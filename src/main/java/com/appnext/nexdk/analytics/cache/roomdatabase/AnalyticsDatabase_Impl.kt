/*
 * Implements the Room database for analytics_events: it creates the table, checks the table's
 * columns on open, hands out one shared DAO and can wipe all rows. createOpenHelper wraps a
 * RoomOpenHelper delegate, whose callbacks run on create, open and migrate, and passes it to the
 * configured SQLite helper factory. onOpen stores the opened database and starts the invalidation
 * tracker before user callbacks run. clearAllTables must be called off the main thread.
 */
package com.appnext.nexdk.analytics.cache.roomdatabase

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.appnext.nexdk.analytics.cache.roomdao.AnalyticsEventDao
import com.appnext.nexdk.analytics.cache.roomdao.AnalyticsEventDao_Impl

@Suppress("DEPRECATION","unused")
class AnalyticsDatabase_Impl : AnalyticsDatabase() {

  /**
   * Created on the first analyticsEventDao call and then reused, so every caller shares one DAO
   * bound to this database.
   */
  private val _analyticsEventDao: Lazy<AnalyticsEventDao> = lazy { AnalyticsEventDao_Impl(this) }

  /**
   * No auto-migrations are declared, so this method and the next return empty collections.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }


  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate carries schema version 4, matching the @Database version; because the builder
    // allows destructive fallback, a different stored version is handled by dropAllTables followed
    // by createAllTables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(4) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // Column names, types and NOT NULL flags here must match the map in onValidateSchema and
        // the AnalyticsEvent fields, or validation fails on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `analytics_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` TEXT NOT NULL, `time` TEXT NOT NULL, `answer` TEXT NOT NULL, `action` TEXT NOT NULL, `customer_id` TEXT NOT NULL, `module` TEXT NOT NULL, `session_id` TEXT NOT NULL, `failure_reason` TEXT NOT NULL, `event_counter` INTEGER NOT NULL, `apppackagenameinstall` TEXT NOT NULL, `vid` TEXT NOT NULL, `zid` TEXT NOT NULL, `layoutId` TEXT NOT NULL, `placementId` TEXT NOT NULL, `auid` TEXT NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the schema identity hash, which RoomOpenHelper compares with the hash passed
        // below when the file is opened later.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '80449b39f41d958223b8c3b00b913e39')")
      }

      // Runs on destructive migration: it drops the only table and then notifies the registered
      // callbacks.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `analytics_events`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // Must be assigned before the tracker is initialised and before callbacks run, so both see
        // the open database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes full-text-search sync triggers before a migration; this schema declares no FTS
        // tables.
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds the expected table shape and compares it with what SQLite reports; any difference
      // in columns, foreign keys or indices fails validation with a message showing both.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsAnalyticsEvents: MutableMap<String, TableInfo.Column> = HashMap(16)
        // The arguments are name, SQL type, not-null, primary key position and default value; id
        // is the only column at key position 1, and all others use 0.
        _columnsAnalyticsEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("event_id", TableInfo.Column("event_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("time", TableInfo.Column("time", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("answer", TableInfo.Column("answer", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("action", TableInfo.Column("action", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("customer_id", TableInfo.Column("customer_id", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("module", TableInfo.Column("module", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("session_id", TableInfo.Column("session_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("failure_reason", TableInfo.Column("failure_reason", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("event_counter", TableInfo.Column("event_counter", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("apppackagenameinstall",
            TableInfo.Column("apppackagenameinstall", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("vid", TableInfo.Column("vid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("zid", TableInfo.Column("zid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("layoutId", TableInfo.Column("layoutId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("placementId", TableInfo.Column("placementId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("auid", TableInfo.Column("auid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAnalyticsEvents: MutableSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesAnalyticsEvents: MutableSet<TableInfo.Index> = HashSet(0)
        val _infoAnalyticsEvents: TableInfo = TableInfo("analytics_events",
            _columnsAnalyticsEvents, _foreignKeysAnalyticsEvents, _indicesAnalyticsEvents)
        val _existingAnalyticsEvents: TableInfo = TableInfo.read(db, "analytics_events")
        if (!_infoAnalyticsEvents.equals(_existingAnalyticsEvents)) {
          return RoomOpenHelper.ValidationResult(false,
              "analytics_events(com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent).\n"
                       + " Expected:\n" + _infoAnalyticsEvents + "\n" + " Found:\n" +
                      _existingAnalyticsEvents)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "80449b39f41d958223b8c3b00b913e39", "1537ec799585f3ae6de2afcf1dacd5d8")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory from the builder configuration creates the actual SQLite helper, and the
    // callback above receives its lifecycle events.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    // There are no shadow or view tables, so the tracker watches only analytics_events for
    // changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "analytics_events")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread, because the delete and vacuum below block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      // Deletes every row inside a transaction, so a failure rolls back and leaves the table
      // intact.
      _db.execSQL("DELETE FROM `analytics_events`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Runs even after a failure: a full WAL checkpoint flushes the log, and VACUUM is skipped
      // while an outer transaction is still open, because SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // Maps the DAO interface to the converters that its generated implementation reports needing.
    _typeConvertersMap.put(AnalyticsEventDao::class.java, AnalyticsEventDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  override fun analyticsEventDao(): AnalyticsEventDao = _analyticsEventDao.value
}
