package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device info object
 *
 */
@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Device")
data class Device(
    val os: String = "A",
    val name: String = "",
    val osVersion: String = "",
    val carrier: String = "",
    val devicePowerSaver: Boolean = false,
    val uptimeMs: Long = 0L
)
