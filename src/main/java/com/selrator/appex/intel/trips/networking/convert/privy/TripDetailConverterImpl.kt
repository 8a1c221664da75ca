/*
 * Maps trip-details and geopoint API responses into a TripDetail and a list of Location.
 * convert(TripDetailsSchema) first checks the response status, then descends through data and
 * tripInfo and builds the TripDetail field by field, using the measurement converters and the mode
 * helpers inherited from BaseConverter. Event details are filtered and then mapped one by one. The
 * geopoint path is separate and turns each GPS trail point into a Location.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineTypeConverter
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.schema.trips.EventDetailSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsDataSchema
import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointGpsTrailSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripInfoSchema
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripEventDetail
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.util.concurrent.TimeUnit

internal class TripDetailConverterImpl(
    exceptionManager: ExceptionManager
) : BaseConverter(exceptionManager), TripDetailConverter {
    override fun convert(schema: TripDetailsSchema): TripDetail {
        val code = schema.status.code
        // Any status outside 200 to 299 inclusive stops the conversion, e.g. 404 throws
        // ConversionException whose message is the response's error messages joined by newlines.
        if (code !in 200..299) {
            throw ConversionException(toMessage(schema.status.errors))
        }
        return convert(schema.data)
    }

    override fun convert(gpsEndpoints: TripGeopointSchema): List<Location> {
        val locations = mutableListOf<Location>()
        // A null at any level of this chain gives an empty list rather than an error, and the
        // trail order is kept.
        gpsEndpoints.geopointData?.tripGeopointInfo?.gpsTrails?.let { trails ->
            trails.forEach { trail ->
                locations.add(convert(trail))
            }
        }
        return locations
    }

    private fun convert(tripDetails: TripDetailsDataSchema): TripDetail {
        return convert(tripDetails.tripInfo)
    }

    private fun convert(tripInfo: TripInfoSchema): TripDetail {
        // Null device, OS and app version fields become "". Null user-labelled modes are replaced
        // with "" before conversion and so become UNKNOWN, while null predictions reach the
        // helpers as null and become PREDICTION_PENDING.
        return TripDetail(
            tripId = tripInfo.id,
            averageSpeed = SpeedConverter(tripInfo.averageSpeed),
            demVersion = tripInfo.demVersion,
            distance = DistanceConverter(tripInfo.distance),
            duration = TimeConverter(tripInfo.duration),
            endLocation = convert(tripInfo.endLocation),
            endTime = DateConverterHelper.createDateConverter(tripInfo.endTime),
            grade = tripInfo.grade,
            idleTime = tripInfo.idleTime,
            maxSpeed = SpeedConverter(tripInfo.maxSpeed),
            memberDeviceId = tripInfo.memberDeviceId,
            mobileAppDevice = tripInfo.mobileAppDevice ?: "",
            mobileOsVersion = tripInfo.mobileOsVersion ?: "",
            mobileAppVersion = tripInfo.mobileAppVersion ?: "",
            programCode = tripInfo.programCode,
            startLocation = convert(tripInfo.startLocation),
            startTime = DateConverterHelper.createDateConverter(tripInfo.startTime),
            terminationType = DrivingEngineTypeConverter.toTerminationType(tripInfo.tripTerminateId),
            terminationReason = DrivingEngineTypeConverter.toTerminationReason(tripInfo.tripTerminateReason),
            driverPassengerPrediction = convertToPassengerMode(tripInfo.driverPassengerPrediction),
            userLabeledDriverPassenger = convertToPassengerMode(
                tripInfo.userLabeledDriverPassenger ?: ""
            ),
            userLabeledVehicleMode = convertToVehicleMode(tripInfo.userLabeledVehicleMode ?: ""),
            vehicleModePrediction = convertToVehicleMode(tripInfo.vehicleModePrediction),
            events = convert(tripInfo.eventDetails, tripInfo.demVersion)
        )
    }

    private fun convert(
        eventDetails: List<EventDetailSchema>?,
        demVersion: String?
    ): List<TripEventDetail> {
        // Null or empty details give an empty list. Otherwise only events that DrivingEvent
        // accepts as customer-facing for this demVersion are kept, in their original order, with a
        // null demVersion passed as "".
        return eventDetails?.let { details ->
            if (details.isEmpty()) {
                emptyList()
            } else {
                details.filter {
                    DrivingEvent.isValidCustomerFacingDrivingEvent(
                        it.type,
                        demVersion ?: ""
                    )
                }.map {
                    return@map convert(it)
                }
            }
        } ?: run {
            emptyList()
        }
    }

    /**
     * Event duration is read as seconds and milesDriven as miles. A null sensorMethod gives
     * SensorType.UNKNOWN without calling toSensorType.
     */
    private fun convert(event: EventDetailSchema): TripEventDetail {
        return TripEventDetail(
            type = DrivingEventType.from(event.type),
            duration = TimeConverter(event.duration, TimeUnit.SECONDS),
            startLocation = convert(event.startLocation),
            endLocation = convert(event.endLocation),
            startTime = DateConverterHelper.createDateConverter(event.startTimestamp),
            endTime = DateConverterHelper.createDateConverter(event.endTimestamp),
            sampleSpeed = SpeedConverter(event.sampleSpeed),
            speedChange = SpeedConverter(event.speedChange),
            distance = DistanceConverter(
                event.milesDriven,
                DistanceConverter.DistanceUnit.MILE
            ),
            gpsSignalStrength = event.gpsSignalStrength,
            sensorMethod = event.sensorMethod?.let {
                val sensorType = DrivingEngineTypeConverter.toSensorType(it.toInt())
                sensorType
            } ?: SensorType.UNKNOWN
        )
    }

    /**
     * The trail timestamp goes through the date converter into Location.time. Accuracy, bearing
     * and speed are narrowed to Float, the type Location stores.
     */
    private fun convert(gpsTrail: TripGeopointGpsTrailSchema): Location =
        Location("gps").apply {
            time = DateConverterHelper.createDateConverter(gpsTrail.time).toTime()
            latitude = gpsTrail.location.latitude
            longitude = gpsTrail.location.longitude
            accuracy = gpsTrail.accuracy.toFloat()
            bearing = gpsTrail.bearing.toFloat()
            speed = gpsTrail.speed.toFloat()
        }

}
