package com.ixtaren.internal.stopdetection

import android.content.Context
import app.location3.DeviceInfoSource
import app.location3.PilgrimComponent
import app.location4.GeoDistance
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.StopDetect
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.pilgrim.LogLevel
import logging.LogSink
import pilgrim.data.WifiScanResult

/**
 * Speed-based stop detection: the speed from each fix to the one before, as an exponential moving
 * average, is held against the stop detect thresholds: at or below the low one the user is stopped,
 * at or above the high one moving, and between them the state stays. Its state is kept in the
 * SDK's preferences from one wakeup to the next.
 */
open class BaseSpeedStrategy(context: Context) {

    enum class MotionState {
        UNKNOWN, STOPPED, MOVING;

        val isMoving: Boolean
            get() = this == MOVING
    }

    /** What the sanity check made of a fix: only a valid one moves the state. */
    enum class LocationCheck(val isValid: Boolean) {
        VALID(true), NOT_NEWER(false), INACCURATE(false)
    }

    /** Makes the strategy for a detection run. */
    interface Factory {
        fun create(context: Context): BaseSpeedStrategy = BaseSpeedStrategy(context)
    }

    private val preferences = DeviceInfoSource(context).sharedPreferences
    private var previous = read(KEY_PREVIOUS)
    private var last = read(KEY_LAST)
    private var speed = preferences.getFloat(KEY_SPEED, 0f).toDouble()
    private var state = MotionState.valueOf(preferences.getString(KEY_STATE, null) ?: MotionState.UNKNOWN.name)

    private fun read(key: String): FoursquareLocation? =
        preferences.getString(key, null)?.let { Fson.fromJson(it, FoursquareLocation::class.java) }

    /** A fix is used when it is newer than the last one used and accurate to 200 m. */
    fun checkLocation(location: FoursquareLocation, component: PilgrimComponent): LocationCheck = when {
        last.let { it != null && location.time <= it.time } -> LocationCheck.NOT_NEWER
        location.accuracy > MAX_ACCURACY -> LocationCheck.INACCURATE
        else -> LocationCheck.VALID
    }

    /** Takes the fix: its speed from the last one joins the average, and the thresholds set the state. */
    fun addLocation(location: FoursquareLocation, motion: GoogleMotionReading?, wifi: List<WifiScanResult>?, component: PilgrimComponent) {
        val from = last
        if (from != null) {
            val seconds = (location.time - from.time) / 1000.0
            val current = GeoDistance.haversineDistance(from.lat, from.lng, location.lat, location.lng) / seconds
            speed = if (state == MotionState.UNKNOWN) current else ALPHA * current + (1 - ALPHA) * speed
            val thresholds = component.getStore().stopDetect() ?: DEFAULT_THRESHOLDS
            if (speed <= thresholds.lowThres) {
                state = MotionState.STOPPED
            } else if (speed >= thresholds.highThres) {
                state = MotionState.MOVING
            }
        }
        previous = from
        last = location
    }

    /** Keeps the state for the next wakeup. */
    fun saveState(context: Context, logger: LogSink) {
        preferences.edit()
            .putString(KEY_PREVIOUS, previous?.let { Fson.toJson(it) })
            .putString(KEY_LAST, last?.let { Fson.toJson(it) })
            .putFloat(KEY_SPEED, speed.toFloat())
            .putString(KEY_STATE, state.name)
            .apply()
        logger.debugMessage(LogLevel.DEBUG, "Average speed ${"%.2f".format(speed)} m/s, $state")
    }

    /** The last fix taken. */
    fun lastLocation(): FoursquareLocation = last ?: throw IllegalStateException("No fix was taken yet")

    /** The average speed in meters per second. */
    fun averageSpeed(): Double = speed

    /** The last two fixes taken. */
    fun describeLastLocations(): String = listOfNotNull(previous, last).joinToString("; ") { "${it.lat},${it.lng} ±${it.accuracy} m at ${it.time}" }

    fun motionState(): MotionState = state

    fun algorithm(): StopDetectionAlgorithm = StopDetectionAlgorithm.EMA

    companion object {
        private const val KEY_PREVIOUS = "pilgrimsdk_speed_previous"
        private const val KEY_LAST = "pilgrimsdk_speed_last"
        private const val KEY_SPEED = "pilgrimsdk_speed_average"
        private const val KEY_STATE = "pilgrimsdk_motion_state"
        private const val MAX_ACCURACY = 200f

        /** The weight of the newest speed in the average. */
        private const val ALPHA = 0.5
        private val DEFAULT_THRESHOLDS = StopDetect(0.5, 1.5)
    }
}
