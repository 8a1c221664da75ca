package com.ixtaren.internal.network.response

import com.google.gson.annotations.SerializedName

/** The server's reply to a departure: whether the user is still at the venue. */
class PilgrimVisitResponse : BasePilgrimResponse() {
    @SerializedName("stillAtVenue")
    val isStillAtVenue: Boolean = false
}
