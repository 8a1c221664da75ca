/*
 * Top-level geopoint response: an optional status block and an optional data block.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class TripGeopointSchema(
    val status: TripGeopointStatusSchema?,
    val geopointData: TripGeopointDataSchema?
)
