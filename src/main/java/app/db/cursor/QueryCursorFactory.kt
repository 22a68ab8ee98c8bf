/*
 * Supplies cursors to SQLiteDatabase in one of two ways. With variant 0 it binds the support
 * query's arguments onto the compiled framework query, then wraps that query in a plain
 * SQLiteCursor. With any other variant it hands all four factory arguments to the stored function
 * and casts the function's result to Cursor.
 */
package app.db.cursor

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

// variant 0: argument is a SupportSQLiteQuery bound to the query; otherwise argument is a cursor-creating function
class QueryCursorFactory(val argument: Any?, val variant: Int) : SQLiteDatabase.CursorFactory {

  override fun newCursor(
    db: SQLiteDatabase?,
    masterQuery: SQLiteCursorDriver?,
    editTable: String?,
    query: SQLiteQuery?
  ): Cursor {
    return when (variant) {
      // The query is asserted non-null here, so a null query throws NullPointerException before
      // any binding happens.
      0 -> {
        (argument as SupportSQLiteQuery).bindTo(FrameworkSQLiteProgram(query!!))
        SQLiteCursor(masterQuery, editTable, query)
      }
      else -> {
        @Suppress("UNCHECKED_CAST")
        val function = argument as (SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?) -> Any?
        function(db, masterQuery, editTable, query) as Cursor
      }
    }
  }
}
