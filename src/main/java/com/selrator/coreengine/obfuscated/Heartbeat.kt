package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.cr.i_2

/**
 * packetMetaData is private, yet still part of equals, hashCode and toString.
 */
@i_2
internal data class Heartbeat(
    private val packetMetaData: PacketMetaData?,
    val eventSummary: HeartbeatEventSummary?
)
