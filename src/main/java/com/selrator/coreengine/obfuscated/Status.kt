/*
 * Serializable result with a success flag and message, defaulting to success with an empty
 * message.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Status")
data class Status(
    val success: Boolean = true,
    val message: String = ""
)
