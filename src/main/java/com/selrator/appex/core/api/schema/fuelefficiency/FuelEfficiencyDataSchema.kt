/*
 * Holds an average score and a trip list read from JSON; either stays null when its key is
 * missing.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class FuelEfficiencyDataSchema(
    @Json(name = "averageScore")
    val averageScore: Int?,
    @Json(name = "trips")
    val trips: List<FuelEfficiencyTripSchema>?
)
