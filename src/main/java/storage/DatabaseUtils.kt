package storage

import activity.db.TransitionActivityTable
import beacon.scan.Database
import com.ixtaren.internal.data.db.tables.b_2
import com.ixtaren.internal.data.db.tables.m_2
import com.ixtaren.internal.data.db.tables.s_2

/** Work on several of the SDK's tables at once. */
object DatabaseUtils {

    /** Empties the trail: the location history and the Wi-Fi, beacon and activity records. */
    @JvmStatic
    fun clearTrail(database: Database) {
        database.table(m_2::class.java).deleteAll()
        database.table(s_2::class.java).deleteAll()
        database.table(b_2::class.java).deleteAll()
        database.table(TransitionActivityTable::class.java).deleteAll()
    }
}
