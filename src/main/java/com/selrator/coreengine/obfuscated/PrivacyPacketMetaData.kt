package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents metadata for a privacy packet.
 * @param orgId string. Represents the organization ID of the package to be sent.
 * @param userId string. Represents the user ID of the package to be sent.
 * @param messageTimestamp long. Represents the message timestamp of the package to be sent.
 * @param messageTypeId string. Represents the message type id of the package to be sent.
 */
@Serializable
@SerialName("com.selrator.coreengine.privacy.beans.PrivacyPacketMetaData")
data class PrivacyPacketMetaData(
    val orgId: String? = "",
    val userId: String? = "",
    @SerialName("message_timestamp")
    val messageTimestamp: Long = 0L,
    @SerialName("message_type_id")
    val messageTypeId: String = "MB-ADID-MSG0001"
)
