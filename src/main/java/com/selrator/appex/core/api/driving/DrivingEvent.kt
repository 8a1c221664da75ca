/*
 * Holds one detected driving event as read-only properties, each with a default so callers can
 * supply only what they know. The companion decides which event codes may reach customer UI. It
 * parses the engine's major version from a string and uses it to choose between the two speeding
 * codes. A fixed set of braking, acceleration, collision, phone and call codes is accepted
 * regardless of version.
 */
package com.selrator.appex.core.api.driving

import android.location.Location

import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * A driving event detected during a trip
 */
class DrivingEvent(

    val sensorStartReading: Double = 0.0,
    val sensorEndReading: Double = 0.0,
    val tripId: String = "",
    val gpsSignalStrength: Int = 0,
    val sensorType: SensorType = SensorType.UNKNOWN,
    val sampleSpeed: SpeedConverter = SpeedConverter(0.0),
    val speedChange: SpeedConverter = SpeedConverter(0.0),
    val milesDriven: DistanceConverter = DistanceConverter(0.0),
    val eventStartTime: DateConverter? = null,
    val eventEndTime: DateConverter? = null,
    val eventStartLocation: Location? = null,
    val eventEndLocation: Location? = null,
    val eventDuration: TimeConverter = TimeConverter(0.0),
    val eventType: DrivingEventType = DrivingEventType.UNKNOWN,
    val eventConfidence: Float = -1f
    ) {

    /**
     * Lists every property; the nullable times and locations print as "null" when not supplied.
     */
    override fun toString(): String {
        return "{sensorStartReading: $sensorStartReading, sensorEndReading: $sensorEndReading, tripId: $tripId, "+ "gpsSignalStrength: $gpsSignalStrength, sensorType: $sensorType, " +
                "sampleSpeed: $sampleSpeed, speedChange: $speedChange, milesDriven: $milesDriven, eventStartTime: $eventStartTime, eventEndTime: $eventEndTime, eventStartLocation: $eventStartLocation, "+
                "eventEndLocation: $eventEndLocation, eventDuration: $eventDuration, eventType: $eventType, eventConfidence: $eventConfidence}"
    }

    companion object {
        /**
         * @return a boolean value indicating whether the given event shall be considered as a valid and may be shown to customer UI
         */
        fun isValidCustomerFacingDrivingEvent(eventCode: Int, demVersion: String): Boolean {
            // Major version is the part before the first '.', falling back to the default version
            val demMajorVersion =
                if (demVersion.isNotEmpty()) {
                    try {
                    // Takes the text before the first dot, for example "3.2.1" gives substring(0,
                    // 1) = "3", which parses to 3.
                    demVersion.substring(0, demVersion.indexOf(".")).toInt()
                    } catch (e : Exception) {
                        // Reached when the string has no dot, since indexOf returns -1 and
                        // substring throws, or when the prefix is not an integer such as " 3". So
                        // "3" with no dot still becomes version 4.
                        DEFAULT_DRIVING_ENGINE_VERSION
                    }
                } else {
                    // An empty version string is treated as the default major version 4.
                    DEFAULT_DRIVING_ENGINE_VERSION
                }

            // Exactly one speeding code is valid for a given version: "3.1" accepts
            // TRUE_SPEEDING_CODE and rejects SPEEDING_CODE, while "4.0" or an unparsable version
            // does the reverse.
            if (eventCode == SPEEDING_CODE) {
                return demMajorVersion >= 4
            } else if (eventCode == TRUE_SPEEDING_CODE) {
                return demMajorVersion < 4
            } else if (eventCode == BRAKING_CODE ||
                eventCode == ACCELERATION_CODE ||
                eventCode == ADVANCED_ACCELERATION_CODE ||
                eventCode == ADVANCED_BRAKING_CODE ||
                eventCode == COLLISION_CODE ||
                eventCode == COLLISION_AMD_CODE ||
                eventCode == PHONE_MOVEMENT_CODE ||
                eventCode == PHONE_USAGE_CODE ||
                eventCode == PHONE_LOCKED_CODE ||
                eventCode == PHONE_UNLOCKED_CODE ||
                eventCode == PHONE_MOVEMENT_ALT_CODE ||
                eventCode == PHONE_USAGE_ALT_CODE ||
                eventCode == INCOMING_CALL_CODE ||
                eventCode == OUTGOING_CALL_CODE
                ) {
                // Any code not listed here returns false, including SPEEDING_ALT_CODE (401), even
                // though DrivingEventType.from maps 401 to SPEEDING.
                return true
            }
            else return false
        }
    }
}
