/*
 * Holds an event's numeric id and type label, both nullable, as read from JSON.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class FuelEfficiencyEventSchema(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "type")
    val type: String?
)
