package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripGeopointStatusErrorSchema(
    val code: String?,
    val message: String?
)
