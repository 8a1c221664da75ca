package com.ixtaren.api.types.events

import com.google.gson.annotations.SerializedName
import com.ixtaren.api.PilgrimException

/** Something the SDK tells its server of: when, how grave, what and the exceptions behind it. */
data class PilgrimEvent(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("level") val level: EventLevel,
    @SerializedName("message") val message: String?,
    @SerializedName("exceptions") val exceptions: List<PilgrimException>
)
