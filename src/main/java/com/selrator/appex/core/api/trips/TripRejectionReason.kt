/*
 * Maps each kind of rejected trip to the string code it carries, taken from the constants in
 * TripRejectionReasonKt.
 */
package com.selrator.appex.core.api.trips

enum class TripRejectionReason(
    val reasonCode: String
) {
    AIRPLANE(AIRPLANE_REJECTION_CODE),
    BICYCLE(BICYCLE_REJECTION_CODE),
    BOAT(BOAT_REJECTION_CODE),
    BUS(BUS_REJECTION_CODE),
    DRIVING(DRIVING_REJECTION_CODE),
    MOTORCYCLE(MOTORCYCLE_REJECTION_CODE),
    PASSENGER(PASSENGER_REJECTION_CODE),
    TRAIN(TRAIN_REJECTION_CODE),
    OTHER(OTHER_REJECTION_CODE)
}
