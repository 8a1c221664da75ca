/*
 * Serializable pairing of packet metadata and an event summary, written under the keys
 * packetMetaData and eventSummary; both are required.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.privacy.beans.PrivacyPayload")
data class PrivacyPayload(
    @SerialName("packetMetaData")
    val privacyPacketMetaData: PrivacyPacketMetaData,
    @SerialName("eventSummary")
    val privacyEventSummary: PrivacyEventSummary
)
