package com.ixtaren.internal.pilgrim

import com.google.gson.annotations.SerializedName
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.pilgrim.UserState

/** The user's state as the server last told it, with where and when. */
data class LastKnownUserState(
    @SerializedName("userState") val userState: UserState?,
    @SerializedName("location") val location: FoursquareLocation?,
    @SerializedName("timestamp") val timestamp: Long
)
