/*
 * JSON-mapped holder whose single field, tripGeopointInfo, may be null or absent.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class TripGeopointDataSchema(
    val tripGeopointInfo: TripGeopointInfoSchema?
)
