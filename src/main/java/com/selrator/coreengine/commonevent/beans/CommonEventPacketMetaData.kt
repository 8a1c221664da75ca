/*
 * Holds serializable packet metadata; each field has a default, so missing JSON keys decode to
 * those defaults, and two fields use snake_case names.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CommonEventPacketMetaData(
    val orgId: String = "",
    val userId: String = "",
    @SerialName(value = "message_timestamp")
    val messageTimestamp: Long = 0L,
    @SerialName(value = "message_type_id")
    val messageTypeId: String = "MB-DE-CE-MSG0001",
    val deviceId:String = ""
)
