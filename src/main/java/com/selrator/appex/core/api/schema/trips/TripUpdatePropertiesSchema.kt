/*
 * Carries two optional string labels, userLabeledVehicleMode and userLabeledDriverPassenger,
 * either of which may be missing or null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripUpdatePropertiesSchema(
    @Json(name = "userLabeledVehicleMode") val userLabeledVehicleMode: String?,
    @Json(name = "userLabeledDriverPassenger") val userLabeledDriverPassenger: String?
)
