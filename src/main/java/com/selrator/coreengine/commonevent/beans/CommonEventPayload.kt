/*
 * Serializable pairing of packet metadata with an extended event summary, read and written under
 * the JSON keys packetMetaData and eventSummary.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CommonEventPayload(
    @SerialName("packetMetaData")
    val commonEventPacketMetaData: CommonEventPacketMetaData,
    @SerialName("eventSummary")
    val commonEventSummary: CommonEventSummaryEx
)
