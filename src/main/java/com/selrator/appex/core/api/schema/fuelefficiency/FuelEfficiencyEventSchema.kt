package com.selrator.appex.core.api.schema.fuelefficiency

import pk.Json
import pk.JsonClass

/**
 * Both fields are nullable, so an event with no id or no type still parses.
 */
@JsonClass(generateAdapter = true)
internal class FuelEfficiencyEventSchema(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "type")
    val type: String?
)
