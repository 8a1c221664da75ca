/*
 * Records one location sample with its trigger, Wi-Fi scan, motion reading, wakeup source and
 * location authorization, and converts it to a trail point. toLocationPoint copies the
 * coordinates, accuracy, speed, heading and time into a TrailLocation. It passes the motion
 * reading and Wi-Fi list to TrailPoint unchanged, and it does not carry trigger or used into the
 * result.
 */
package pilgrim.data

import app.trail.TrailLocation
import app.trail.TrailPoint
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.LocationAuthorization

data class LocationHistoryPoint(
        val location: FoursquareLocation,
        val trigger: String?,
        val wifi: List<WifiScanResult>?,
        val motionReading: GoogleMotionReading?,
        val used: Boolean,
        val wakeupSource: BackgroundWakeupSource,
        val locationAuth: LocationAuthorization
) {

    fun toLocationPoint(): TrailPoint {
        // Altitude is copied only when hasAltitude() returns true; otherwise the trail location
        // receives null.
        val trailLocation = TrailLocation(
                lat = location.lat,
                lng = location.lng,
                hacc = location.accuracy,
                speed = location.speed,
                heading = location.heading,
                timestamp = location.time,
                source = wakeupSource,
                locationAuth = locationAuth,
                altitude = if (location.hasAltitude()) location.altitude else null
        )
        return TrailPoint(trailLocation, motionReading, wifi)
    }

    override fun toString(): String {
        return "LocationHistoryPoint(location=$location, trigger=$trigger, wifi=$wifi, motionReading=$motionReading, used=$used, wakeupSource=$wakeupSource, locationAuth=$locationAuth)"
    }

}
