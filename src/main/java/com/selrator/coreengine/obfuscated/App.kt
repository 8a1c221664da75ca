/*
 * Holds one app's name, version and power-related settings as a serializable record under a fixed
 * serial name; unset integers default to -1.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.App")
data class App(
    val name: String = "",
    val version: String = "",
    val appBatteryOptimization: Int = -1,
    val locationPowerSaverMode: Int = -1,
    val appStandByBucket: Int = -1,
    val autoRevoke: Boolean = true
)
