package app.location3

import android.content.Context
import android.location.Location
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.pilgrim.LogLevel

/**
 * The SDK's engine, made at the SDK's start: it holds the SDK's parts and its modules (the trip
 * manager), and hands each location fix that wakes it to the modules that listen for wakeups.
 */
class PilgrimEngine(private val context: Context, val component: PilgrimComponent) {

    private val modules: List<EngineListener> = listOf(TripManager())

    /** Told when the server's settings changed what the SDK does. */
    interface UpdateListener {
        fun onConfigUpdated(updated: Boolean)
    }

    init {
        instance = this
        modules.forEach { it.initialize(context, this, component) }
    }

    /** The SDK's module or part of the type, or null when it has none. */
    fun <T> getComponent(type: Class<T>): T? =
        (modules + component).firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    /** Takes the newest of the fixes, hands it to each enabled wakeup listener and logs it. */
    fun handleGooglePlayServicesLastLocationUpdate(locations: List<Location>, source: BackgroundWakeupSource) {
        val newest = locations.maxByOrNull { it.time } ?: return
        val location = FoursquareLocation(newest)
        val logger = component.getPreferences()
        val entry = logger.createLogEntry(context)
        entry.setLocationInfo(location)
        entry.addNote("Woken by $source")
        val updateListener = object : UpdateListener {
            override fun onConfigUpdated(updated: Boolean) {
                if (updated) {
                    logger.debugMessage(LogLevel.DEBUG, "The server changed the settings")
                }
            }
        }
        modules.filterIsInstance<WakeupListener>().filter { it.isEnabled }.forEach {
            it.onBackgroundWakeup(context, location, source, updateListener)
        }
        logger.sendEntry(entry)
    }

    companion object {
        private var instance: PilgrimEngine? = null

        @JvmStatic
        fun getInstance(): PilgrimEngine? = instance
    }
}
