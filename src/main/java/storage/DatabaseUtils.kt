package storage

import activity.db.TransitionActivityTable
import beacon.scan.Database
import com.ixtaren.internal.data.db.tables.BeaconTrailTable
import com.ixtaren.internal.data.db.tables.LocationHistoryTable
import com.ixtaren.internal.data.db.tables.WifiTrailTable

/** Work on several of the SDK's tables at once. */
object DatabaseUtils {

    /** Empties the trail: the location history and the Wi-Fi, beacon and activity records. */
    @JvmStatic
    fun clearTrail(database: Database) {
        database.table(LocationHistoryTable::class.java).deleteAll()
        database.table(WifiTrailTable::class.java).deleteAll()
        database.table(BeaconTrailTable::class.java).deleteAll()
        database.table(TransitionActivityTable::class.java).deleteAll()
    }
}
