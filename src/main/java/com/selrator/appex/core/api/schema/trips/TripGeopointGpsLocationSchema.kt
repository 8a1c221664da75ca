package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripGeopointGpsLocationSchema(
    val latitude: Double,
    val longitude: Double
)
