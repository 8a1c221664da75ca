/*
 * Moshi-mapped entry for one trip: orgId and tripId strings, tripStart kept as a string, an
 * integer score and a list of events, all required.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class MobilityScoreSchema(
    @Json(name = "orgId") val orgId: String,
    @Json(name = "tripId") val tripId: String,
    @Json(name = "tripStart") val tripStart: String,
    @Json(name = "score") val score: Int,
    @Json(name = "events") val events: List<MobilityScoreEventSchema>
)
