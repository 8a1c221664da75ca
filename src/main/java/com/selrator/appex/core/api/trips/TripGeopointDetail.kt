/*
 * Holds a trip id with its Location points; serializing Location needs a contextual serializer
 * supplied by the format.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class TripGeopointDetail(val tripId: String, val geopoints: List<@Contextual Location>) :
    Parcelable
