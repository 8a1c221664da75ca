/*
 * Holds one trip's identifiers, score, three gallon figures and its events, all nullable. Only
 * tripStart has a default, so its adapter tracks whether that key was present and picks a
 * constructor accordingly.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class FuelEfficiencyTripSchema(
    @Json(name = "orgId")
    val orgId: String?,
    @Json(name = "tripId")
    val tripId: String?,
    @Json(name = "tripStart")
    val tripStart: String? = null,
    @Json(name = "score")
    val score: Int?,
    @Json(name = "predictedGallonsUsed")
    val predictedGallonsUsed: Float?,
    @Json(name = "idealGallonsUsed")
    val idealGallonsUsed: Float?,
    @Json(name = "gallonsUsedDelta")
    val gallonsUsedDelta: Float?,
    @Json(name = "events")
    val events: List<FuelEfficiencyEventSchema>?
)
