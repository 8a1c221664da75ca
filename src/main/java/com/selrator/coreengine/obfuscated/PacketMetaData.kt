/*
 * Serializable packet header holding org, user and device IDs and a message timestamp; the message
 * type ID defaults to a fixed string.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.PacketMetaData")
data class PacketMetaData(

    val orgId: String = "",

    val userId: String = "",

    @SerialName("message_timestamp")
    val messageTimestamp: Long = 0L,

    @SerialName("message_type_id")
    val messageTypeId: String = "MB-DE-HB-MSG0001",

    val deviceId: String = ""
)
