/*
 * Translates driving-engine beans (trip info, locations, events, errors) into the app's driving
 * API types, and wraps raw JSON payload text as trip or collision summaries. Each converter
 * accepts a nullable bean and always returns a value. Null input yields a default object. For
 * trips, locations and events, any exception during conversion is reported to the injected
 * exception manager and replaced by a default. Trip conversion reuses the single-argument
 * converters for its nested lists, and coordinate strings are parsed by splitting on commas,
 * falling back to zero coordinates.
 */
package com.selrator.appex.driving.callback

import android.location.Location

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.CollisionSummary
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.TripSummary
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.di.KoinKomponent
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.koin.core.component.inject

object Converters : KoinKomponent {

    /**
     * Resolved lazily through Koin on first use, so an ExceptionManager must be registered before
     * the first conversion that fails.
     */
    private val exceptionManager: ExceptionManager by inject()

    /**
     * Fallback for a missing or unconvertible location: a gps-provider Location at latitude and
     * longitude 0.0, with time 0 and zero speed, accuracy, altitude and bearing.
     */
    private fun createDefaultLocation(): Location {
        return Location("gps").apply {
            time = DEFAULT_TIME
            latitude = DEFAULT_LATITUDE
            longitude = DEFAULT_LONGITUDE
            speed = DEFAULT_SPEED
            accuracy = DEFAULT_ACCURACY
            altitude = DEFAULT_ALTITUDE
            bearing = DEFAULT_BEARING
        }
    }

    /**
     * Reads the first comma-separated field, and a missing field or non-numeric text gives 0.0;
     * for example "51.5,-0.12" gives 51.5 and "abc,1" gives 0.0.
     */
    private fun parseLatitude(location: String): Double = try {
        location.split(",").getOrNull(POS_LATITUDE)?.toDoubleOrNull() ?: DEFAULT_LATITUDE
    } catch (exception: Exception) {
        DEFAULT_LATITUDE
    }

    /**
     * Uses the same scheme on the second field: "51.5,-0.12" gives -0.12, while "51.5" alone has
     * no second field and gives 0.0.
     */
    private fun parseLongitude(location: String): Double = try {
        location.split(",").getOrNull(POS_LONGITUDE)?.toDoubleOrNull() ?: DEFAULT_LONGITUDE
    } catch (exception: Exception) {
        DEFAULT_LONGITUDE
    }

    /**
     * A null string stays null, but any non-null string yields a Location even when both
     * coordinates fell back to 0.0; only latitude and longitude are set.
     */
    private fun toLocation(location: String?): Location? =
        location?.let {
            Location("gps").apply {
                latitude = parseLatitude(it)
                longitude = parseLongitude(it)
            }
        }

    /**
     * The completed flag is copied to isCompleted and affects no other field. Null input, or any
     * exception while building, returns an empty DrivingEngineTripInfo(), and the exception is
     * reported first.
     */
    fun from(
        dem: CoreEngineTripInfo?,
        completed: Boolean = false
    ): DrivingEngineTripInfo {
        return dem?.let {
            try {
                // Null ids become empty strings, duration and idle time are read as seconds, and
                // nested lists stay null when the source list is null. Each event counter counts
                // the raw eventType values equal to its code (3, 1, 2, 101, 102) and gives 0 when
                // the list is null. Battery levels are multiplied by 100, so 0.42 becomes 42.0.
                DrivingEngineTripInfo(
                    deviceId = it.referenceData ?: "",
                    tripId = it.tripID ?: "",
                    startTime = DateConverterHelper.createDateConverter(it.startTime),
                    endTime = DateConverterHelper.createDateConverter(it.endTime),
                    startLocation = toLocation(it.startLocation),
                    endLocation = toLocation(it.endLocation),
                    distanceCovered = DistanceConverter(it.distanceCovered),
                    duration = TimeConverter(it.duration, TimeUnit.SECONDS),
                    averageSpeed = SpeedConverter(it.averageSpeed),
                    maximumSpeed = SpeedConverter(it.maximumSpeed),
                    idleTime = TimeConverter(it.idleTime, TimeUnit.SECONDS),
                    terminationId = DrivingEngineTypeConverter.toTerminationType(it.terminationId),
                    terminationReason = DrivingEngineTypeConverter.toTerminationReason(it.terminationType),
                    eventList = it.eventList?.map { event -> from(event) },
                    mileageWhileSpeeding = DistanceConverter(it.mileageWhileSpeeding),
                    gpsTrail = it.gpsTrailArray?.map { gps -> from(gps) },
                    tripPreamble = it.tripPreambleArray?.map { preamble -> from(preamble) },
                    speedingEventCount = it.eventList?.count { event -> event.eventType == 3 } ?: 0,
                    brakingEventCount = it.eventList?.count { event -> event.eventType == 1 } ?: 0,
                    accelerationEventCount = it.eventList?.count { event -> event.eventType == 2 } ?: 0,
                    phoneLockEventCount = it.eventList?.count { event -> event.eventType == 101 } ?: 0,
                    phoneUnLockEventCount = it.eventList?.count { event -> event.eventType == 102 } ?: 0,
                    metadata = it.metadata,
                    startBatteryLevel = it.startBatteryLevel * 100.0f,
                    endBatteryLevel = it.endBatteryLevel * 100.0f,
                    isCompleted = completed
                )
            } catch (exception: Exception) {
                exceptionManager.notifyExceptionOccurred(exception)
                DrivingEngineTripInfo()
            }
        } ?: DrivingEngineTripInfo()
    }

    /**
     * Copies all seven location fields and widens bearing to Float; null input or an exception
     * gives the default location at 0,0.
     */
    fun from(dem: CoreEngineLocation?): Location {
        return dem?.let {
            try {
                Location("gps").apply {
                    time = it.time
                    latitude = it.latitude
                    longitude = it.longitude
                    speed = it.speed
                    accuracy = it.accuracy
                    altitude = it.altitude
                    bearing = it.bearing.toFloat()
                }
            } catch (exception: Exception) {
                exceptionManager.notifyExceptionOccurred(exception)
                createDefaultLocation()
            }
        } ?: createDefaultLocation()
    }

    /**
     * Null input or an exception yields an empty DrivingEvent(), and a null tripID becomes an
     * empty string. Start and end locations are parsed from coordinate strings by toLocation.
     * Unlike the trip durations, eventDuration is built without an explicit time unit.
     */
    fun from(dem: CoreEngineEventInfo?): DrivingEvent {
        return dem?.let {
            try {
                DrivingEvent(
                    sensorStartReading = it.sensorStartReading,
                    sensorEndReading = it.sensorEndReading,
                    tripId = it.tripID ?: "",
                    gpsSignalStrength = it.gpsStrength,
                    sensorType = DrivingEngineTypeConverter.toSensorType(it.sensorType),
                    sampleSpeed = SpeedConverter(it.sampleSpeed),
                    speedChange = SpeedConverter(it.speedChange),
                    milesDriven = DistanceConverter(it.milesDriven),
                    eventStartTime = DateConverterHelper.createDateConverter(it.eventStartTime),
                    eventEndTime = DateConverterHelper.createDateConverter(it.eventEndTime),
                    eventStartLocation = toLocation(it.eventStartLocation),
                    eventEndLocation = toLocation(it.eventEndLocation),
                    eventDuration = TimeConverter(it.eventDuration),
                    eventType = DrivingEventType.from(it.eventType),
                    eventConfidence = it.eventConfidence
                )
            } catch (exception: Exception) {
                exceptionManager.notifyExceptionOccurred(exception)
                DrivingEvent()
            }
        } ?: DrivingEvent()
    }

    /**
     * There is no try/catch here, so exceptions propagate to the caller. Both branches derive the
     * error type from errorCode. Detail is additionalInfo when it has entries, otherwise a
     * one-entry map with key "error" holding localizedDescription. Null input gives code 0 with an
     * empty detail map.
     */
    fun from(dem: CoreEngineError?): DrivingError {
        return dem?.let { nonNullDem ->
            if (nonNullDem.additionalInfo.isEmpty()) {
                DrivingError(
                    errorCode = nonNullDem.errorCode,
                    type = DrivingEngineTypeConverter.toErrorType(nonNullDem.errorCode),
                    detail = mapOf("error" to nonNullDem.localizedDescription)
                )
            } else {
                DrivingError(
                    errorCode = nonNullDem.errorCode,
                    type = DrivingEngineTypeConverter.toErrorType(nonNullDem.errorCode),
                    detail = nonNullDem.additionalInfo
                )
            }
        } ?: DrivingError(
            errorCode = 0,
            type = DrivingEngineTypeConverter.toErrorType(0),
            detail = HashMap()
        )
    }

    /**
     * Wraps the raw JSON text with its trip id without parsing or validating it.
     */
    fun jsonToTripSummary(tripId: String?, payload: String): TripSummary = TripSummary(tripId, payload)

    fun jsonToCollisionSummary(tripId: String?, payload: String, confidence: Float) = CollisionSummary(tripId, payload, confidence)
}

/**
 * Field indexes into the comma-split coordinate string, used by parseLatitude and parseLongitude.
 */
private const val POS_LATITUDE = 0

private const val POS_LONGITUDE = 1

/**
 * These defaults are shared by createDefaultLocation and by the fallbacks of the coordinate
 * parsers.
 */
private const val DEFAULT_TIME = 0L

private const val DEFAULT_LATITUDE = 0.0

private const val DEFAULT_LONGITUDE = 0.0

private const val DEFAULT_SPEED = 0.0f

private const val DEFAULT_ACCURACY = 0.0f

private const val DEFAULT_ALTITUDE = 0.0

private const val DEFAULT_BEARING = 0.0f
