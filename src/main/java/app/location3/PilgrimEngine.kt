package app.location3

import android.content.Context
import android.location.Location
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource

/**
 * The SDK's engine, made at the SDK's start: it holds the SDK's parts and logs each location fix
 * that wakes it.
 */
class PilgrimEngine(private val context: Context, val component: PilgrimComponent) {

    /** Told when the server's settings changed what the SDK does. */
    interface UpdateListener {
        fun onConfigUpdated(updated: Boolean)
    }

    init {
        instance = this
    }

    /** The SDK's part of the type, or null when it has none. */
    fun <T> getComponent(type: Class<T>): T? = if (type.isInstance(component)) type.cast(component) else null

    /** Takes the newest of the fixes and logs it. */
    fun handleGooglePlayServicesLastLocationUpdate(locations: List<Location>, source: BackgroundWakeupSource) {
        val newest = locations.maxByOrNull { it.time } ?: return
        val location = FoursquareLocation(newest)
        val logger = component.getPreferences()
        val entry = logger.createLogEntry(context)
        entry.setLocationInfo(location)
        entry.addNote("Woken by $source")
        logger.sendEntry(entry)
    }

    companion object {
        private var instance: PilgrimEngine? = null

        @JvmStatic
        fun getInstance(): PilgrimEngine? = instance
    }
}
