/*
 * Classifies a trip's occupant role, with pending and unknown states.
 */
package com.selrator.appex.core.api.trips

enum class DriverPassengerMode {
    DRIVER, PASSENGER, NOT_APPLICABLE, PREDICTION_PENDING, UNKNOWN
}
