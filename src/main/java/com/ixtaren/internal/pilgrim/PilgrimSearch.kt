package com.ixtaren.internal.pilgrim

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ixtaren.api.types.PilgrimConfig
import com.ixtaren.api.types.Segment
import com.ixtaren.api.types.Venue
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.pilgrim.Confidence
import com.ixtaren.pilgrim.LocationType

/** The server's reply to a search at a stop: the visit's id, the likeliest venue and the others. */
class PilgrimSearch : BasePilgrimResponse() {
    @SerializedName("pilgrimVisitId")
    val pilgrimVisitId: String? = null

    @SerializedName("topVenue")
    val topVenue: Venue? = null

    @SerializedName("otherPossibleVenues")
    val otherPossibleVenues: List<Venue> = emptyList()

    @SerializedName("locationType")
    private val locationType: LocationType? = null

    @SerializedName("confidence")
    private val confidence: Confidence? = null

    @SerializedName("segments")
    val segments: List<Segment> = emptyList()

    @SerializedName("pilgrimConfig")
    val pilgrimConfig: PilgrimConfig? = null

    @SerializedName("notificationConfig")
    val notificationConfig: JsonObject? = null

    @SerializedName("notificationConfigChecksum")
    val notificationConfigChecksum: String? = null

    fun locationType(): LocationType = locationType ?: LocationType.UNKNOWN

    fun confidence(): Confidence = confidence ?: Confidence.NONE
}
