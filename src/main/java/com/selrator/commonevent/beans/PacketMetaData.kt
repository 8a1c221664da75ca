/*
 * Serializable record of who sent a message, from which device, and when.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class PacketMetaData(
    val orgId:String,
    val userId:String,
    val messageTime:Long,
    val messageTypeId:String,
    val deviceId:String
)
