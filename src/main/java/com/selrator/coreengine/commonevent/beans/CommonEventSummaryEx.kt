/*
 * Holds one trip event summary for kotlinx.serialization: device and app details, trip timing and
 * places, time zones, and event and mems payloads kept as raw JSON.
 */
package com.selrator.coreengine.commonevent.beans

import com.selrator.coreengine.internalbeans.TimeZoneInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

@Serializable
data class CommonEventSummaryEx(
    @SerialName("osVersion") val androidVersion: String = "",
    @SerialName("deviceName") val buildModel: String = "",
    @SerialName("sdkVersion") val demVersion: String = "",
    val appVersion: String = "",
    @SerialName("mobileOs") val osVersion: String = "",
    val tripId: String = "",
    val eventType: Int = 0,
    val eventId: String = "",
    val eventConfidence: Float = -1f,
    val tripDistance: Float = 0f,
    val locale: String = "",
    val tripStartLocation: String = "",
    val tripEndLocation: String = "",
    @SerialName("tripStartTs") val tripStartTime: String = "",
    @SerialName("tripEndTs") val tripEndTime: String = "",
    val tripStartEpoch: Long = 0L,
    val tripEndEpoch: Long = 0L,
    @SerialName("timezone") val timeZoneInfoList: List<TimeZoneInfo> = emptyList(),
    val eventData: JsonElement = JsonNull,
    val memsData: JsonElement = JsonNull,
)
