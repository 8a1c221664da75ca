/*
 * Carries one of a fixed set of failure reasons as an exception, taking its message and cause from
 * that reason.
 */
package com.ixtaren.pilgrim

class PilgrimTripException(val reason: Reason) : Exception() {


  sealed class Reason(val message: String, val cause: Exception?) {
    class LocationNotAvailable(underlyingException: Exception?) : Reason("Location not available", underlyingException)
    object PreciseLocationPermissionDenied : Reason("Must have permission ACCESS_FINE_LOCATION", null)
    object NetworkError : Reason("Network Error", null)
    object TripAlreadyActive : Reason("Trip already active", null)
    object TripNotActive : Reason("Trip not active", null)
    class Other(underlyingException: Exception? = null) : Reason("Other", underlyingException)
  }

  /**
   * Because both come from reason, only LocationNotAvailable and Other can report an underlying
   * cause; the others give null.
   */
  override val message: String = reason.message

  override val cause: Exception? = reason.cause

}
