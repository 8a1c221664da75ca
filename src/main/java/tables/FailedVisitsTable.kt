package tables

import beacon.scan.Database
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.data.db.tables.JsonRowTable
import com.ixtaren.pilgrim.Visit

/** The departures the server did not take, kept to be sent again. */
class FailedVisitsTable(db: Database) : JsonRowTable<FailedVisitsTable.FailedVisit>(db, "failed_visits", FailedVisit::class.java) {

    class FailedVisit(val visit: Visit, val location: FoursquareLocation)

    fun add(visit: Visit, location: FoursquareLocation) {
        insert(location.time, FailedVisit(visit, location))
    }
}
