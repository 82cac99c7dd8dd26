/*
 * Cursor factory that binds the query's arguments before the cursor is built. Selector 0 takes the
 * bindable query from a captured FrameworkSQLiteDatabase cursor-factory object, and any other
 * selector binds a captured SupportSQLiteQuery directly.
 */
package androidx.sqlite.db.framework

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

class a_2(
    @JvmField val b: Any,
    @JvmField val a: Int
) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        when(a) {
            0 -> {
                val from = b as `FrameworkSQLiteDatabase$query$cursorFactory$1`
                // The !! throws NullPointerException if no SQLiteQuery is passed.
                from.g.bindTo(FrameworkSQLiteProgram(query!!))
            }
            else -> {
                val from = b as SupportSQLiteQuery
                from.bindTo(FrameworkSQLiteProgram(query!!))
            }
        }
        // Binding runs first, so the cursor wraps an already-bound query.
        return SQLiteCursor(masterQuery, editTable, query)
    }
}
