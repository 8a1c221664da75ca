/*
 * Serializable summary of one heartbeat: device, app, SDK and status details, two timestamps
 * defaulting to 0, and exception and error lists defaulting to empty.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.HeartbeatEventSummary")
data class HeartbeatEventSummary(

    val device: Device,

    val app: App,

    val sdk: HeartbeatSdk,

    val eventTs: Long = 0L,

    val lastEventTs: Long = 0L,

    val status: Status,

    val coreEngineExceptions: List<CoreEngineExceptions> = listOf(),

    val coreEngineErrors: List<HeartbeatCoreEngineErrors> = listOf()
)
