/*
 * Wraps one required tripInfo value, the object found under the data key of TripDetailsSchema.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripDetailsDataSchema(
    @Json(name = "tripInfo") val tripInfo: TripInfoSchema
)
