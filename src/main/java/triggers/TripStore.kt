package triggers

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.Visit

/** Holds the trip in progress, and tells the app of each arrival and departure. */
interface TripStore {
    /** Tells the app of the visit; true when it was told. The response is null when the server was not reached. */
    fun sendTrigger(context: Context, visit: Visit, location: FoursquareLocation, logEntry: PilgrimLogEntry, response: BasePilgrimResponse?): Boolean
}
