/*
 * Location and motion permission states for the heartbeat, each defaulting to UNKNOWN.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Permissions")
data class Permissions(
    val location: String = "UNKNOWN",
    val motion: String = "UNKNOWN",
)
