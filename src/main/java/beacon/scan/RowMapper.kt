package beacon.scan

import android.database.Cursor

/** Reads one row of a cursor into an object. */
interface RowMapper {
    fun map(cursor: Cursor): Any
}
