/*
 * Serializable record of an exception's name, message and occurrence count, with defaults for
 * fields missing from input.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.CoreEngineExceptions")
data class CoreEngineExceptions(
    val name: String = "",
    val message: String = "",
    val count: Int = 0
)
