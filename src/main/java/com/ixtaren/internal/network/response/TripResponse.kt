package com.ixtaren.internal.network.response

import com.google.gson.annotations.SerializedName
import com.ixtaren.api.types.Journey
import com.ixtaren.api.types.Venue

/** The server's reply to a trip call: the trip as it now stands. */
class TripResponse : BasePilgrimResponse() {
    @SerializedName("tripId")
    val tripId: String = ""

    @SerializedName("status")
    val status: Journey.Status = Journey.Status.IN_PROGRESS

    @SerializedName("venue")
    val venue: Venue? = null

    @SerializedName("destination")
    val destination: Journey.Destination? = null

    @SerializedName("startTime")
    val startTime: Long = 0

    @SerializedName("eta")
    val eta: Long? = null
}
