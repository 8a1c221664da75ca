package sdk.internal.detection.home

import android.content.Context
import app.location4.GeoDistance
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.pilgrim.Visit
import state.LocationState
import util.PingUtils

/** Tells whether a location lies at the user's home or work: the saved visit's, when it is one of these. */
object LocationStateResolver {

    /** The state at the location, or null when it lies at no home or work place the SDK knows. */
    @JvmStatic
    fun resolve(context: Context, location: FoursquareLocation): LocationState? {
        val visit = Visit.getCurrentVisit(context) ?: return null
        if (!visit.type.isHomeOrWork() ||
            GeoDistance.distanceMeters(visit.location, location) > PingUtils.DEFAULT_STOP_RADIUS
        ) {
            return null
        }
        return LocationState(visit.type)
    }
}
