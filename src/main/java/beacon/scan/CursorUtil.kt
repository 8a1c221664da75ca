package beacon.scan

import android.database.Cursor
import android.database.sqlite.SQLiteStatement

object CursorUtil {
    /** Maps every row and closes the cursor. */
    @JvmStatic
    fun readList(cursor: Cursor, mapper: RowMapper): List<Any> = cursor.use {
        val list = ArrayList<Any>()
        while (it.moveToNext()) {
            list.add(mapper.map(it))
        }
        list
    }

    @JvmStatic
    fun readLong(cursor: Cursor, column: String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))

    @JvmStatic
    fun readString(cursor: Cursor, column: String): String? = cursor.getString(cursor.getColumnIndexOrThrow(column))

    /** Binds null as SQL NULL. */
    @JvmStatic
    fun bindString(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }
}
