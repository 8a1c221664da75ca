package com.selrator.appex.core.api.driving

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit

/**
 * Contains data of the trip that the driving engine has officially segmented and identified.
 *
 * @property [deviceId] deviceId of the device.
 * @property [tripId] This property contains trip id.
 * @property [startTime] This property contains [DateConverter] instance of trip start time.
 * @property [endTime] This property contains [DateConverter] instance of trip end time.
 * @property [startLocation] This property contains trip start Location.
 * @property [endLocation] This property contains trip end Location.
 * @property [distanceCovered] This property contains [DistanceConverter] instance of trip distance covered.
 * @property [duration] This property contains [TimeConverter] instance of total trip duration.
 * @property [averageSpeed] This property contains [SpeedConverter] instance of trip average speed.
 * @property [maximumSpeed] This property contains [SpeedConverter] instance of trip maximum speed.
 * @property [idleTime] This property contains [TimeConverter] instance of idle time.
 * @property [terminationId] This property contains the [TerminationType] of the trip (AUTO, SYSTEM, MANUAL, UNKNOWN).
 * @property [terminationReason] This property contains the [TerminationReason] enum value which defined all possible driving engine trip termination reasons.
 * @property [eventList] This property contains list of events that happened in the trip.
 * @property [mileageWhileSpeeding] This property contains [DistanceConverter] instance of the distance driven while speeding.
 * @property [gpsTrail] This property contains list of Locations of the trip.
 * @property [tripPreamble] This property contains list of Locations of the trip preamble.
 * @property [speedingEventCount] This property contains count of speeding events.
 * @property [brakingEventCount] This property contains count of braking events.
 * @property [accelerationEventCount] This property contains count of acceleration events.
 * @property [phoneLockEventCount] This property contains count of phone lock events.
 * @property [phoneUnLockEventCount] This property contains count of phone unlock events.
 * @property [isTripIgnored] This property shows if the trip has been ignored.
 * @property [tripRemoveTime] This property contains [DateConverter] instance of trip remove time.
 * @property [metadata] This property contains the trip metadata.
 * @property [tripIgnoreTime] This property contains [DateConverter] instance of trip ignore time.
 * @property [startBatteryLevel] This property returns trip start battery level.
 * @property [endBatteryLevel] It returns trip end battery level.
 * @property [collisionCount] This property indicates crash count.
 * @property [segments] This property contains trip segmentation.
 * @property [isCompleted] This property returns the completion status of the trip.
 */
public class DrivingEngineTripInfo(
  public val deviceId: String = "",
  public val tripId: String = "",
  public val startTime: DateConverter? = null,
  public val endTime: DateConverter? = null,
  public val startLocation: Location? = null,
  public val endLocation: Location? = null,
  public val distanceCovered: DistanceConverter = DistanceConverter(0.0),
  public val duration: TimeConverter = TimeConverter(0, TimeUnit.MILLISECONDS),
  public val averageSpeed: SpeedConverter = SpeedConverter(0.0),
  public val maximumSpeed: SpeedConverter = SpeedConverter(0.0),
  public val idleTime: TimeConverter = TimeConverter(0, TimeUnit.MILLISECONDS),
  public val terminationId: TerminationType? = null,
  public val terminationReason: TerminationReason? = null,
  public val eventList: List<DrivingEvent>? = null,
  public val mileageWhileSpeeding: DistanceConverter = DistanceConverter(0.0),
  public val gpsTrail: List<Location>? = null,
  public val tripPreamble: List<Location>? = null,
  public val speedingEventCount: Int = 0,
  public val brakingEventCount: Int = 0,
  public val accelerationEventCount: Int = 0,
  public val phoneLockEventCount: Int = 0,
  public val phoneUnLockEventCount: Int = 0,
  public val isTripIgnored: Boolean = false,
  public val tripRemoveTime: DateConverter? = null,
  public val metadata: String? = null,
  public val tripIgnoreTime: DateConverter? = null,
  public val startBatteryLevel: Float = 0f,
  public val endBatteryLevel: Float = 0f,
  public val collisionCount: Int = 0,
  public val segments: List<Long>? = null,
  public val isCompleted: Boolean = false
) {

  // Only scalar fields are printed. eventList, gpsTrail, tripPreamble and segments are left out,
  // so a trip with a long trail still gives one short line. This is not a data class, so equals
  // and hashCode stay by reference.
  public override fun toString(): String {
    return "{deviceId: $deviceId," +
            " tripId: $tripId, startTime: $startTime," +
            " endTime: $endTime, startLocation: $startLocation," +
            " endLocation: $endLocation, distanceCovered: $distanceCovered," +
            " duration: $duration, averageSpeed: $averageSpeed," +
            " maximumSpeed: $maximumSpeed, idleTime: $idleTime," +
            " terminationId: $terminationId, terminationReason: $terminationReason," +
            " mileageWhileSpeeding: $mileageWhileSpeeding," +
            " speedingEventCount: $speedingEventCount, brakingEventCount: $brakingEventCount," +
            " accelerationEventCount: $accelerationEventCount," +
            " phoneLockEventCount: $phoneLockEventCount," +
            " phoneUnLockEventCount: $phoneUnLockEventCount," +
            " isTripIgnored: $isTripIgnored, tripRemoveTime: $tripRemoveTime," +
            " metadata: $metadata, tripIgnoreTime: $tripIgnoreTime," +
            " startBatteryLevel: $startBatteryLevel," +
            " endBatteryLevel: $endBatteryLevel, collisionCount: $collisionCount," +
            " isCompleted: $isCompleted}"
  }

  /**
   * Enum containing all possible driving engine trip termination types.
   * @property [UNKNOWN] The trip termination type is unknown.
   * @property [AUTO] The trip was terminated automatically.
   * @property [SYSTEM] The trip was terminated by the system.
   * @property [MANUAL] The trip was terminated manually.
   */
  public enum class TerminationType(public val code: Int) {
    /**
     * UNKNOWN takes -1, while the named types start at 0.
     */
    UNKNOWN(-1),
    AUTO(0),
    SYSTEM(1),
    MANUAL(2);

    public companion object {
      /**
       * Lets Java call TerminationType.fromCode(code) without going through Companion.
       */
      @JvmStatic
      public fun fromCode(code: Int): TerminationType {
        // Only -1 to 2 are listed: fromCode(2) gives MANUAL and fromCode(7) gives UNKNOWN. Because
        // -1 also maps to UNKNOWN, callers cannot tell a reported unknown from an unmatched code.
        return entries.find { it.code == code } ?: UNKNOWN
      }
    }
  }

  /**
   * Enum containing all possible driving engine trip termination reasons
   * @property [BATTERY_LOW] If the trip ended due to low battery.
   * @property [LOCATION_SERVICES_DISABLED] If the trip ended due to location services getting disabled.
   * @property [USER_QUIT_APPLICATION] If the trip ended because the user quit the application.
   * @property [GPS_SIGNAL_LOST_FOR_LONG_DISTANCE] If the trip ended due to the device losing GPS signal for a long distance.
   * @property [GPS_SIGNAL_LOST_FOR_LONG_TIME] If the trip ended due to the device losing GPS signal for a long time.
   * @property [DEVICE_TIME_CHANGED] If the trip ended due to the time on the device being changed.
   * @property [PEDOMETER_BASED_TRIP_STOP] If the trip was ended based on the pedometer.
   * @property [APPLICATION_LOW_MEMORY] If a trip ended because the amount of available memory is low.
   * @property [MAX_TRIP_DISTANCE_OR_TIME_REACHED] If a trip ended because the maximum trip distance or time was reached.
   * @property [DRIVING_ENGINE_IN_SLEEP_MODE] If the trip ended due to the driving engine being in sleep mode.
   * @property [MANUAL_TRIP_STOP] If the trip was stopped manually.
   * @property [AIRPLANE_TRIP_DETECTED] If the trip ended because an airplane trip was detected.
   * @property [AIRPLANE_MODE_ENABLED] If the trip ended due to air plane mode being enabled.
   * @property [MOTION_BASED_TRIP_STOP] If the trip was ended based on motion.
   * @property [DRIVING_ENGINE_SUSPENDED] If the trip ended due to the driving engine being suspended.
   * @property [AUTOMATIC_TRIP_END] The trip ended automatically.
   * @property [DRIVING_ENGINE_UNKNOWN] If the trip ended due to an unknown reason.
   * @property [LOW_DEVICE_STORAGE_OR_MEMORY] The trip stopped due to low device storage or memory.
   * @property [UNKNOWN] Default value returned when the code does not match any of the predefined values.
   * @property [BACKGROUND_APP_REFRESH_OFF] If the trip terminated due to the app being unable to perform background app refresh.
   * @property [USER_REQUESTED] If the trip terminated because the user requested it.
   * @property [USER_STOPPED] If the trip terminated because the user stopped it.
   */
  public enum class TerminationReason(public val code: Int) {
    /**
     * Entries are not declared in code order, so ordinal never equals code. Store and compare code
     * instead of ordinal. Positive codes leave gaps (16 to 22 and 24 to 40), and fromCode maps
     * every gap to UNKNOWN.
     */
    AIRPLANE_MODE_ENABLED(23),
    AIRPLANE_TRIP_DETECTED(13),
    APPLICATION_LOW_MEMORY(6),
    AUTOMATIC_TRIP_END(3),
    BACKGROUND_APP_REFRESH_OFF(9),
    BATTERY_LOW(0),
    DEVICE_TIME_CHANGED(5),
    DRIVING_ENGINE_IN_SLEEP_MODE(11),
    DRIVING_ENGINE_SUSPENDED(8),
    GPS_SIGNAL_LOST_FOR_LONG_DISTANCE(4),
    GPS_SIGNAL_LOST_FOR_LONG_TIME(7),
    LOCATION_SERVICES_DISABLED(1),
    LOW_DEVICE_STORAGE_OR_MEMORY(41),
    MANUAL_TRIP_STOP(12),
    MAX_TRIP_DISTANCE_OR_TIME_REACHED(10),
    MOTION_BASED_TRIP_STOP(14),
    PEDOMETER_BASED_TRIP_STOP(15),
    USER_QUIT_APPLICATION(2),
    /**
     * Negative codes from -11 to -25 form their own block beside the non-negative ones.
     */
    ANR(-11),
    CRASH(-12),
    CRASH_NATIVE(-13),
    DEPENDENCY_DIED(-14),
    EXCESSIVE_RESOURCE_USAGE(-15),
    EXIT_SELF(-16),
    APP_FREEZER(-17),
    INITIALIZATION_FAILURE(-18),
    LOW_MEMORY(-19),
    OTHER(-20),
    PERMISSION_CHANGE(-21),
    SIGNALED(-22),
    /**
     * This is a listed code in its own right, separate from UNKNOWN, which also stands for every
     * unmatched code.
     */
    DRIVING_ENGINE_UNKNOWN(-23),
    USER_REQUESTED(-24),
    USER_STOPPED(-25),
    /**
     * -999 lies far from every other code, so it stays apart from real ones. fromCode(-999) still
     * returns UNKNOWN through the normal match.
     */
    UNKNOWN(-999);

    public companion object {
      /**
       * Same as for TerminationType: a static call from Java.
       */
      @JvmStatic
      public fun fromCode(code: Int): TerminationReason {
        // find scans entries in declaration order and returns the first match, so each code must
        // stay unique or a later entry with the same code can never be returned. Codes not listed,
        // such as 16 or 99, give UNKNOWN, and fromCode(41) gives LOW_DEVICE_STORAGE_OR_MEMORY. The
        // result is never null.
        return entries.find { it.code == code } ?: UNKNOWN
      }
    }
  }
}
