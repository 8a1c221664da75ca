package app.location3

import android.content.Context
import android.location.Location
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource

/**
 * The SDK's engine, made at the SDK's start: it holds the SDK's parts and its modules (the trip
 * manager and place detection), and hands each location fix that wakes it to the modules that
 * listen for wakeups, and each activity transition to those that take them.
 */
class PilgrimEngine(private val context: Context, val component: PilgrimComponent) {

    private val modules: List<EngineListener> = listOf(TripManager(), PlaceDetector(component))

    /** Told when the server's settings changed what the SDK does. */
    interface UpdateListener {
        fun onConfigUpdated(updated: Boolean)
    }

    /** What a wakeup's handling asks of the engine: whether the SDK's location requests are to be made again. */
    class WakeupResult : UpdateListener {
        private var restartNeeded = false

        fun isRestartNeeded(): Boolean = restartNeeded

        fun setRestartNeeded(needed: Boolean) {
            restartNeeded = needed
        }

        override fun onConfigUpdated(updated: Boolean) {
            if (updated) {
                restartNeeded = true
            }
        }
    }

    init {
        instance = this
        modules.forEach { it.initialize(context, this, component) }
        modules.filterIsInstance<Data>().forEach { it.onSdkReady(context) }
    }

    /** The SDK's module or part of the type, or null when it has none. */
    fun <T> getComponent(type: Class<T>): T? =
        (modules + component).firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    fun <T> getModule(type: Class<T>): T? = getComponent(type)

    /**
     * Takes the newest of the fixes and hands it to each enabled wakeup listener; when their
     * handling changed the settings, the SDK's location requests are made again on them while
     * the SDK is still started (neither the server's shutdown order nor the host app stopped it).
     */
    fun handleGooglePlayServicesLastLocationUpdate(locations: List<Location>, source: BackgroundWakeupSource) {
        val newest = locations.maxByOrNull { it.time } ?: return
        val location = FoursquareLocation(newest)
        val result = WakeupResult()
        modules.filterIsInstance<WakeupListener>().filter { it.isEnabled }.forEach {
            it.onBackgroundWakeup(context, location, source, result)
        }
        if (result.isRestartNeeded() && component.indexStore.isRadarEnabled()) {
            component.start()
        }
    }

    /** Hands the activity transitions to each module that takes them. */
    fun handleActivityTransition(result: ActivityRecognitionResult?, transitionResult: ActivityTransitionResult, source: BackgroundWakeupSource) {
        val wakeupResult = WakeupResult()
        modules.filterIsInstance<Data>().filter { it.isActive }.forEach {
            it.onActivityTransition(context, result, transitionResult, source, wakeupResult)
        }
    }

    companion object {
        private var instance: PilgrimEngine? = null

        @JvmStatic
        fun getInstance(): PilgrimEngine? = instance
    }
}
