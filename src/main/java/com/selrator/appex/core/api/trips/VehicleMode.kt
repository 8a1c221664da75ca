package com.selrator.appex.core.api.trips

/**
 * Driving IQ vehicle mode enums
 *
 */
@SuppressWarnings("WeakerAccess")
enum class VehicleMode
{
  /**
   * representation of travelling by airplane
   */
  AIRPLANE,

  /**
   * representation of an auto driving a car
   */
  AUTOMOBILE,

  /**
   * representation of a bike or bicycle
   */
  BICYCLE,

  /**
   * representation of travelling by boat
   */
  BOAT,

  /**
   * representation of driving a bus
   */
  BUS,


  /**
   * representation of driving a motorcycle
   */
  MOTORCYCLE,

  /**
   * The vehicle mode is possible to be on a train.
   */
  TRAIN,

  /**
   * representation of not involving an auto
   */
  OTHER,

  /**
   * the prediction for the trip is currently pending.
   */
  PREDICTION_PENDING,

  /**
   * the vehicle mode is unknown
   */
  UNKNOWN
}
