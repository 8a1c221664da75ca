package util

import android.content.Context
import app.location3.StopDetectConfig
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.StopRegion
import com.ixtaren.internal.api.types.NextPing

/** When the SDK may ask the server, and the stop region it watches when the server said nothing. */
object PingUtils {

    /** Below this battery level, in percent, the SDK saves power and asks the server for no search. */
    const val LOW_BATTERY_LEVEL = 20

    /** The radius in meters of the stop region made without the server. */
    const val DEFAULT_STOP_RADIUS = 100.0

    /** A stop is searched for unless the battery is known to be low or the server asked for sleep. */
    @JvmStatic
    fun isEligibleForSearch(context: Context, store: StopDetectConfig, batteryLevel: Int): Boolean =
        (batteryLevel < 0 || batteryLevel >= LOW_BATTERY_LEVEL) && System.currentTimeMillis() >= store.sleepUntil

    /** A ping whose stop region is a circle of the default radius around the location. */
    @JvmStatic
    fun createDefaultPing(store: StopDetectConfig, location: FoursquareLocation): NextPing =
        NextPing(StopRegion(location.lat, location.lng, DEFAULT_STOP_RADIUS))
}
