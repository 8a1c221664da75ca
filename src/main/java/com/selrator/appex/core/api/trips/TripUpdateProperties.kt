package com.selrator.appex.core.api.trips

/**
 * DrivingIQ properties to update for a trip. The trip id is required.
 *
 */
@SuppressWarnings("WeakerAccess")
class TripUpdateProperties private constructor
(
  /**
   * The ID of the trip to update
   */
  val tripId: String,

  /**
   * The user labeled vehicle mode type. Please note that using
   * [VehicleMode.AUTOMOBILE] as the user labeled vehicle mode
   * type will also require a [DriverPassengerMode].
   * Any input restrictions to this will throw an [ArityTripFailure] from [Builder.build].
   */
  val userLabeledVehicleMode: VehicleMode,

  /**
   * The user labeled driver mode, if applicable.
   * Defaults to [DriverPassengerMode.UNKNOWN].
   */
  val userLabeledDriverPassenger: DriverPassengerMode,
)
{
  // Fills in DriverPassengerMode.UNKNOWN and does not go through the builder's validation.
  private constructor(tripId: String, userLabeledVehicleMode: VehicleMode) :
    this(tripId, userLabeledVehicleMode, DriverPassengerMode.UNKNOWN)

  /**
   * A builder class to set the properties to update in the trip.
   */
  class Builder
  {
    // An empty string marks the id as unset, and build() rejects it.
    private var tripId: String = ""
    // With these defaults, a builder given only a trip id passes validation.
    private var userLabeledVehicleMode: VehicleMode = VehicleMode.UNKNOWN
    private var userLabeledDriverPassengerMode: DriverPassengerMode = DriverPassengerMode.UNKNOWN

    /**
     * Returns an error message for the current properties, or an empty string when they are valid.
     */
    private fun validate(): String
    {
      // The trip id is checked first, so a missing id is the only error reported even when the
      // vehicle and driver passenger pair is also invalid.
      return if (this.tripId.isEmpty())
      {
        "You must set the trip id before calling build()"
      }
      else if (this.userLabeledVehicleMode == VehicleMode.AUTOMOBILE)
      {
        // Only AUTOMOBILE needs DRIVER or PASSENGER. Every other vehicle mode accepts any driver
        // passenger value, including UNKNOWN.
        when (this.userLabeledDriverPassengerMode)
        {
          DriverPassengerMode.UNKNOWN ->
            "DriverPassengerMode.UNKNOWN is invalid when the " +
              "userLabeledVehicleMode is VehicleMode.AUTOMOBILE.  " +
              "Please set the userLabeledDriverPassengerMode to DriverPassengerMode.DRIVER " +
              "or DriverPassengerMode.PASSENGER"

          DriverPassengerMode.NOT_APPLICABLE ->
            "DriverPassengerMode.NOT_APPLICABLE is invalid when the " +
              "userLabeledVehicleMode is VehicleMode.AUTOMOBILE. " +
              "Please set the userLabeledDriverPassengerMode to DriverPassengerMode.DRIVER " +
              "or DriverPassengerMode.PASSENGER"
          else -> ""
        }
      }
      else ""
    }

    /**
     * Set the trip id property
     *
     * @param tripId the trip ID
     */
    fun setTripId(tripId: String): Builder
    {
      // Setters return the same builder for chaining. They can be called in any order, and the
      // last value wins because checks wait until build().
      return this.also {
        it.tripId = tripId
      }
    }

    /**
     * Set the user labeled driver passenger mode
     *
     * @param userLabeledDriverPassengerMode the representative user labeled driver passenger trip mode
     */
    fun setUserLabeledDriverPassengerMode(userLabeledDriverPassengerMode: DriverPassengerMode): Builder
    {
      return this.also {
        it.userLabeledDriverPassengerMode = userLabeledDriverPassengerMode
      }
    }

    /**
     * Set the user labeled vehicle mode
     *
     * @param userLabeledVehicleMode the representative user labeled trip mode
     */
    fun setUserLabeledVehicleMode(userLabeledVehicleMode: VehicleMode): Builder
    {
      return this.also {
        it.userLabeledVehicleMode = userLabeledVehicleMode
      }
    }

    /**
     * Create a TripUpdateProperties object using the set properties. Note that tripId is required
     *
     * @return a TripUpdateProperties object
     */
    @Throws(ArityTripFailure::class)
    fun build(): TripUpdateProperties
    {
      // An empty string means valid. Any other value becomes the ArityTripFailure message.
      val result = this.validate()
      if (result.isNotEmpty())
      {
        throw ArityTripFailure(result)
      }

      // The builder keeps its values, so build() can be called again.
      return TripUpdateProperties(
        this.tripId,
        this.userLabeledVehicleMode,
        this.userLabeledDriverPassengerMode
      )
    }
  }


  override fun toString(): String
  {
    return "{" +
      "tripId: ${this.tripId}, " +
      "userLabeledVehicleMode: ${this.userLabeledVehicleMode}, " +
      "userLabeledDriverPassenger: ${this.userLabeledDriverPassenger}" +
      "}"
  }

}
