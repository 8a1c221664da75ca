package com.selrator.appex.core.api.schema.fuelefficiency

import pk.Json
import pk.JsonClass

/**
 * The whole payload sits under a single "data" key.
 */
@JsonClass(generateAdapter = true)
internal class FuelEfficiencySchema(
    @Json(name = "data")
    val data: FuelEfficiencyDataSchema?
)
