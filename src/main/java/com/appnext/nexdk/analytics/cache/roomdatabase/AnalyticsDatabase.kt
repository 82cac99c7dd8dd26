/*
 * Provides one process-wide Room database holding AnalyticsEvent rows. It is built on the first
 * getDatabase call and shared afterwards through a volatile field.
 */
package com.appnext.nexdk.analytics.cache.roomdatabase

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.appnext.nexdk.AppLogger
import com.appnext.nexdk.analytics.cache.roomdao.AnalyticsEventDao
import com.appnext.nexdk.analytics.cache.roomentity.AnalyticsEvent

@Database(entities=[AnalyticsEvent::class], version = 4)
abstract class AnalyticsDatabase : RoomDatabase() {
    abstract fun analyticsEventDao(): AnalyticsEventDao

    companion object {
        @Volatile
        private var iInstance: AnalyticsDatabase? = null
        private const val DATABASE = "Database-Analytics"

        fun getDatabase(context: Context): AnalyticsDatabase? {
            return try {
                // Double-checked locking: the unlocked read is the fast path, and the re-check
                // inside synchronized stops two threads that both saw null from building two
                // databases.
                iInstance ?: synchronized(this) {
                    iInstance?.let { return@synchronized it }
                    val database = Room.databaseBuilder<AnalyticsDatabase>(
                        context.applicationContext,
                        AnalyticsDatabase::class.java,
                        DATABASE,
                    ).fallbackToDestructiveMigration()
                        .build()
                    iInstance = database
                    database
                }
            }catch (e: Throwable){
                AppLogger.d("DB ERROR", "db crash = $e")
                null
            }
        }
    }
}
