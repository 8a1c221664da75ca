/*
 * Holds one geofence event: the geofence ID and name, its venue, the event and geofence types, a
 * timestamp and a location. Every property is a var, and all of them except timestamp are
 * nullable, so an instance can change after it is constructed.
 */
package pilgrim.data

import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.geofence.GeofenceEventType
import com.ixtaren.api.types.geofence.GeofenceType

data class GeofenceEventDB(
        var id: String?,
        var name: String?,
        var venueId: String?,
        var geofenceEventType: GeofenceEventType?,
        var type: GeofenceType?,
        var timestamp: Long,
        var foursquareLocation: FoursquareLocation?
) {

    override fun toString(): String {
        return "GeofenceEventDB(id=$id, name=$name, venueId=$venueId, geofenceEventType=$geofenceEventType, type=$type, timestamp=$timestamp, foursquareLocation=$foursquareLocation)"
    }
}
