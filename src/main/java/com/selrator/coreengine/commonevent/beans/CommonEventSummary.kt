/*
 * Serializable event record in which every field has a default, so JSON that lacks any of these
 * keys still decodes.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * eventData and memsData are JsonElement, so any JSON shape is kept without decoding; absent, they
 * become JsonNull, and absent confidence becomes -1.
 */
@Serializable
data class CommonEventSummary(
    @SerialName("tripId")
    val tripId: String = "",
    @SerialName("eventType")
    val eventType: Int = 0,
    @SerialName("eventId")
    val eventId:String = "",
    @SerialName("eventConfidence")
    val eventConfidence: Float = -1f,
    @SerialName("eventData")
    val eventData: JsonElement = JsonNull,
    @SerialName("memsData")
    val memsData: JsonElement = JsonNull,
)
