/*
 * Carries one engine error as an optional numeric code, an ErrorType and a detail map, and defines
 * two lookup enums for converting raw engine values. ErrorCategory is keyed by a string and
 * ErrorType by an int. Both lookups scan their entries in declaration order and fall back to
 * UNKNOWN instead of throwing, so an unrecognised value from the engine never fails conversion.
 * Nothing in this file derives errorCode from type or links a category to a type.
 */
package com.selrator.appex.core.api.driving

/**
 * Error reported by the driving engine
 */
class DrivingError(val errorCode : Int? = null, val type: ErrorType, val detail : Map<String, Any>)
{
    override fun toString(): String {
        // Prints the errorCode field, not type.code, in the parentheses; for example type
        // GPS_DELAY with a null errorCode gives "type: GPS_DELAY (null)".
        return "{category: type: $type ($errorCode), detail: $detail}"
    }

    /**
     * ErrorCategory of Driving Error
     */
    enum class ErrorCategory(val category: String) {
        AD_ID("ErrorAdIdUpdate"),
        ACCELEROMETER_MISCALIBRATED ("DEMErrorAccelerometerMiscalibrated"),
        FILE_OPERATION("ErrorFileOperation"),
        GOOGLE_PLAY_SERVICES_FAILURE("ErrorGooglePlayServicesFailure"),
        GPS_DELAY("ErrorGPSDelay"),
        IN_SENSOR_DATA_PROVIDER("ErrorInSensorDataProvider"),
        INVALID_CUSTOMER_CREDENTIALS("ErrorInvalidCustomerCredentials"),
        MISSING_SENSOR("ErrorMissingSensor"),
        NETWORK_OPERATION("ErrorNetworkOperation"),
        NOTIFICATION_DISABLED("NotificationDisabled"),
        OBTAINING_PERMISSION("ErrorObtainingPermission"),
        OUT_OF_EXT_MEMORY("ErrorOutOfExternalMemory"),
        SERVICE_INFO("ErrorServiceInfo"),
        TRIP_CONFIGURATION("ErrorTripConfiguration"),
        TRIP_MOCK("ErrorTripMock"),
        TRIP_START("ErrorTripStart"),
        UNKNOWN(""),
        ;

        companion object {
            @JvmStatic
            fun fromCategory(category: String): ErrorCategory {
                // Matching is exact and case-sensitive, so "errorgpsdelay" or a value with
                // trailing spaces yields UNKNOWN.
                return ErrorCategory.entries.firstOrNull() { it.category == category } ?: UNKNOWN
            }
        }
    }

    /**
     * ErrorCode of Driving Error
     */
    enum class ErrorType(val code: Int) {
        AD_ID_UPDATE_FAILED (-1),
        AD_ID_USER_DO_NOT_TRACK(70012),
        ACCELEROMETER_MISCALIBRATED(12001),
        BATTERY_LOW (10001),
        EMPTY_REFERENCE_DATA_PARAMETER (60011),
        EMPTY_SERVICE_PARAMETER(60001),
        ENGINE_IN_SHUTDOWN_MODE (10004),
        ENGINE_NOT_IN_SHUTDOWN_MODE (11002),
        ENGINE_TRIAL_EXPIRED (99999),
        EXACT_ALARM_DENIED (70005),
        FILE_NOT_FOUND (20001),
        GOOGLE_PLAY_SERVICES_ERROR (10007),
        GPS_DELAY (11001),
        INVALID_SENSOR_PROVIDER (11003),
        LOCATION_ACCESS_DENIED (70001),
        LOCATION_SERVICE_DISABLED (10002),
        LOCATION_SERVICE_MODE_BATTERY_SAVER (70011),
        MOTION_ACTIVITY_ACCESS_DENIED (70002),
        NO_INTERNET_CONNECTION(40001),
        NOTIFICATION_DISABLED (11004),
        NOTIFICATION_PRIORITY_UNACCEPTABLE (11005),
        OUT_OF_STORAGE (90001),
        SERVER_ERROR(40002),
        UNSUPPORTED_FEATURE_COLLISION (99991),
        UNSUPPORTED_FEATURE_PHONE (99992),
        UNSUPPORTED_FEATURE_TRIP(99990),
        GEOFENCE_NOT_AVAILABLE(80000),
        GEOFENCE_TOO_MANY_GEOFENCES(80001),
        GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION(80002),
        GEOFENCE_REQUEST_TOO_FREQUENT(80003),
        GEOFENCE_GENERAL_ERROR(80004),
        GEOFENCE_GPS_DELAY(80005),
        GEOFENCE_ENTER_DELAY(80006),
        LOCATION_PERMISSION_DENIED(220100),
        ACTIVITY_PERMISSION_DENIED(220400),
        INVALID_INPUT_PARAM(220300),
        UNKNOWN(-999),
        ;
        companion object {
            /**
             * Exposed as a static method for Java callers, as in ErrorCategory.
             */
            @JvmStatic
            fun fromCode(code: Int): ErrorType {
                // All listed codes are distinct, so at most one entry matches; an unlisted code
                // such as 12345 maps to UNKNOWN, whose own code is -999, so the original number is
                // not kept.
                return ErrorType.entries.firstOrNull() { it.code == code } ?: UNKNOWN
            }
        }
    }
}
