/*
 * Holds one trip record bound to JSON keys of the same names. Every property except endLocation
 * and startLocation has a default, so a JSON object may leave those keys out. The two locations
 * have no default and must be supplied.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi pairs this class with TripDataSchemaJsonAdapter. That adapter
 * looks up the defaults constructor by parameter types, so any change to this parameter list must
 * be made there too.
 */
@JsonClass(generateAdapter = true)
class TripDataSchema(
    @Json(name = "id") val id: String = "",
    @Json(name = "averageSpeed") val averageSpeed: Double = 0.0,
    @Json(name = "distance") val distance: Double = 0.0,
    @Json(name = "driverPassengerPrediction") val driverPassengerPrediction: String? = null,
    @Json(name = "duration") val duration: Int = 0,
    @Json(name = "endLocation") val endLocation: TripLocationSchema,
    @Json(name = "endTime") val endTime: String? = null,
    @Json(name = "extremeBrakingCount") val extremeBrakingCount: Int = 0,
    @Json(name = "grade") val grade: String? = null,
    @Json(name = "hardBrakingCount") val hardBrakingCount: Int = 0,
    @Json(name = "maxSpeed") val maxSpeed: Double = 0.0,
    @Json(name = "memberDeviceId") val memberDeviceId: String? = null,
    @Json(name = "rejectCode") val rejectCode: String? = null,
    @Json(name = "rejectReason") val rejectReason: String? = null,
    @Json(name = "speedingCount") val speedingCount: Int = 0,
    @Json(name = "startLocation") val startLocation: TripLocationSchema,
    @Json(name = "startTime") val startTime: String? = null,
    @Json(name = "userLabeledDriverPassenger") val userLabeledDriverPassenger: String? = null,
    @Json(name = "userLabeledVehicleMode") val userLabeledVehicleMode: String? = null,
    @Json(name = "vehicleModePrediction") val vehicleModePrediction: String? = null
)
