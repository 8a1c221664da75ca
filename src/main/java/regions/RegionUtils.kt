package regions

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.location4.GeoDistance
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.StopRegion
import com.ixtaren.internal.receivers.ReceiverPilgrimBootFire
import common.IntentFlags

/** The places the user keeps coming back to, watched as geofences that wake the SDK on leaving them. */
object RegionUtils {
    private const val RADIUS = 200.0

    /**
     * Groups the fixes into circles of 200 m around the first fix of each group and keeps those
     * with at least minCount fixes that do not lie in one of the known regions.
     */
    fun filterRegions(locations: List<FoursquareLocation>, known: List<StopRegion>?, minCount: Int): List<StopRegion> {
        fun inside(region: StopRegion, location: FoursquareLocation) =
            GeoDistance.haversineDistance(region.lat, region.lng, location.lat, location.lng) <= region.radius
        val groups = LinkedHashMap<StopRegion, Int>()
        for (location in locations) {
            if (known.orEmpty().any { inside(it, location) }) continue
            val group = groups.keys.firstOrNull { inside(it, location) } ?: StopRegion(location.lat, location.lng, RADIUS)
            groups[group] = (groups[group] ?: 0) + 1
        }
        return groups.filterValues { it >= minCount }.keys.toList()
    }

    /** Replaces the SDK's geofences with the regions; leaving one wakes the SDK through its boot receiver. */
    fun syncRegions(context: Context, regions: List<StopRegion>) {
        val intent = Intent(context, ReceiverPilgrimBootFire::class.java).putExtra(ReceiverPilgrimBootFire.EXTRA_REGISTER, true)
        val pendingIntent = PendingIntent.getBroadcast(context, 1, intent, IntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT))
        val client = LocationServices.getGeofencingClient(context)
        client.removeGeofences(pendingIntent)
        if (regions.isEmpty()) {
            return
        }
        val fences = regions.map {
            Geofence.Builder().setRequestId("pilgrim_region_${it.lat}_${it.lng}")
                .setCircularRegion(it.lat, it.lng, it.radius.toFloat())
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()
        }
        client.addGeofences(GeofencingRequest.Builder().addGeofences(fences).build(), pendingIntent)
    }
}
