/*
 * Serializable heartbeat payload holding optional packet metadata and an optional event summary.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.Serializable

@Serializable
data class Heartbeat(
    private val packetMetaData: PacketMetaData?,
    val eventSummary: HeartbeatEventSummary?
)
