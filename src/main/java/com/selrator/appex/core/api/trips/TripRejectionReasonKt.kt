/*
 * Defines the string codes used by TripRejectionReason. As compile-time constants, they are
 * inlined wherever used, and no two of them share a value.
 */
@file:JvmName("TripRejectionReasonKt")

package com.selrator.appex.core.api.trips

const val AIRPLANE_REJECTION_CODE = "15"

const val BICYCLE_REJECTION_CODE = "13"

const val BOAT_REJECTION_CODE = "14"

const val BUS_REJECTION_CODE = "12"

const val DRIVING_REJECTION_CODE = "0"

const val MOTORCYCLE_REJECTION_CODE = "2"

const val OTHER_REJECTION_CODE = "16"

const val PASSENGER_REJECTION_CODE = "3"

const val TRAIN_REJECTION_CODE = "11"
