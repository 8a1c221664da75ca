/*
 * Shared helpers that convert trip API values into app models and back: schema locations become
 * Location objects, day strings and epoch millis go through one yyyy-MM-dd pattern, and vehicle
 * and driver/passenger modes map to and from lowercase labels. The helpers keep no state between
 * calls, and each date conversion builds its own SimpleDateFormat.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripLocationSchema
import com.selrator.appex.core.api.schema.trips.TripsErrorSchema
import com.selrator.appex.core.api.trips.DriverPassengerMode
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.intel.trips.networking.convert.ConversionException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

open class BaseConverter(
    val exceptionManager: ExceptionManager
) {

    private companion object {
        private const val TIME_GRANULATION_DAY = "yyyy-MM-dd"
    }

    internal fun convert(location: TripLocationSchema): Location {
        // Only latitude and longitude are copied, under provider "gps"; time, accuracy, bearing
        // and speed keep their Location defaults.
        return Location("gps").apply {
            latitude = location.latitude
            longitude = location.longitude
        }
    }

    /**
     * Null in gives null out, and a valid day gives the millis at its midnight in the default time
     * zone. Unparseable text is reported to exceptionManager first and then thrown as
     * ConversionException.
     */
    internal fun convertDay(dayString: String?): Long? {
        return dayString?.let {
            try {
                // Blank or empty day strings map to 0
                if (it.isNotBlank() && it.isNotEmpty()) {
                    // parse(String) need not consume the whole input, so any text after the day,
                    // such as a time part, is ignored rather than rejected.
                    val jdf = SimpleDateFormat(TIME_GRANULATION_DAY, Locale.getDefault())
                    jdf.parse(it)?.time ?: 0L
                } else {
                    0L
                }
            } catch (e: ParseException) {
                exceptionManager.notifyExceptionOccurred(e)
                throw ConversionException(e.message ?: "unable to convert from $dayString")
            }
        }
    }

    /**
     * UNKNOWN yields null and NOT_APPLICABLE is sent as "N/A"; any other value is sent as its
     * toString lowercased.
     */
    internal fun convertFromPassengerMode(userLabelDriverPassenger: DriverPassengerMode): String? {
        return when (userLabelDriverPassenger) {
            DriverPassengerMode.UNKNOWN -> null
            DriverPassengerMode.NOT_APPLICABLE -> "N/A"
            else -> userLabelDriverPassenger.toString().lowercase()
        }
    }

    /**
     * Only AUTOMOBILE carries a driver/passenger label; every other vehicle mode gives null,
     * whatever driverPassengerMode holds.
     */
    internal fun convertFromPassengerMode(
        vehicleMode: VehicleMode,
        driverPassengerMode: DriverPassengerMode
    ): String? {
        return if (VehicleMode.AUTOMOBILE == vehicleMode) {
            convertFromPassengerMode(driverPassengerMode)
        } else null
    }

    /**
     * Only UNKNOWN is dropped to null; PREDICTION_PENDING is sent as a lowercased label like the
     * concrete modes.
     */
    internal fun convertFromVehicleMode(vehicleMode: VehicleMode): String? {
        return if (vehicleMode == VehicleMode.UNKNOWN) {
            null
        } else {
            vehicleMode.toString().lowercase()
        }
    }

    /**
     * Matching ignores case, so the "N/A" written by convertFromPassengerMode reads back as
     * NOT_APPLICABLE. Null means PREDICTION_PENDING, while unmatched text, even "", means UNKNOWN.
     */
    internal fun convertToPassengerMode(driverPassengerValue: String?): DriverPassengerMode {
        /* e.g. Driver or Passenger */
        return if (driverPassengerValue == null) {
            DriverPassengerMode.PREDICTION_PENDING
        } else {
            return when (driverPassengerValue.lowercase()) {
                "driver" -> DriverPassengerMode.DRIVER
                "passenger" -> DriverPassengerMode.PASSENGER
                "n/a" -> DriverPassengerMode.NOT_APPLICABLE
                else -> DriverPassengerMode.UNKNOWN
            }
        }
    }

    /**
     * Same scheme as convertToPassengerMode: null gives PREDICTION_PENDING, and unmatched text,
     * including "", gives UNKNOWN.
     */
    internal fun convertToVehicleMode(vehicleMode: String?): VehicleMode {
        /* e.g. Automobile or Bicycle */
        return if (vehicleMode == null) {
            VehicleMode.PREDICTION_PENDING
        } else {
            return when (vehicleMode.lowercase()) {
                "automobile" -> VehicleMode.AUTOMOBILE
                "motorcycle" -> VehicleMode.MOTORCYCLE
                "bicycle" -> VehicleMode.BICYCLE
                "boat" -> VehicleMode.BOAT
                "airplane" -> VehicleMode.AIRPLANE
                "bus" -> VehicleMode.BUS
                "train" -> VehicleMode.TRAIN
                "other" -> VehicleMode.OTHER
                else -> VehicleMode.UNKNOWN
            }
        }
    }

    /**
     * Converts a time in millis since the epoch into a day string of yyyy-MM-dd format.
     *
     * @return String representation of the date based on [startTime]
     */
    internal fun toDayString(startTime: Long): String {
        // Uses Locale.US and the default time zone, so one instant can land on different days on
        // devices in different zones. Any failure becomes a ConversionException with the cause
        // kept.
        return try {
            (SimpleDateFormat(TIME_GRANULATION_DAY, Locale.US))
                .format(Date(startTime))
        } catch (e: Exception) {
            throw ConversionException(e.message ?: "Unable to convert toDayString: $startTime", e)
        }
    }

    /**
     * Joins the messages with newlines and adds no trailing separator, e.g. "a" and "b" give "a",
     * a newline, then "b"; an empty list gives "".
     */
    internal fun toMessage(errors: List<TripsErrorSchema>): String {
        val builder = StringBuilder()
        errors.forEach { schema ->
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(schema.message)
        }
        return builder.toString()
    }
}
