/*
 * Carries an optional list of GPS trail samples; the list itself may be null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass
@JsonClass(generateAdapter = true)
class TripGeopointInfoSchema(
    val gpsTrails: List<TripGeopointGpsTrailSchema>?
)
