package tables

import beacon.scan.Database
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.data.db.tables.JsonRowTable

/** Fixes kept at most one a quarter hour, from which the user's regular places are found. */
class RecentLocationTable(db: Database) : JsonRowTable<FoursquareLocation>(db, "recent_locations", FoursquareLocation::class.java) {

    /** When the last fix was kept, 0 when none is. */
    fun lastInsertTime(): Long =
        readableDatabase.rawQuery("SELECT MAX(timestamp) FROM recent_locations", null).use {
            if (it.moveToFirst()) it.getLong(0) else 0L
        }

    fun insert(location: FoursquareLocation) {
        insert(System.currentTimeMillis(), location)
    }

    fun all(): List<FoursquareLocation> = read(Int.MAX_VALUE, false)

    fun clear() {
        deleteAll()
    }
}
