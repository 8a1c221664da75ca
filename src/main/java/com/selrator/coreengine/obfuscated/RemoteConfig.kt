package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class holds the timestamp of the last remote configuration.
 * @property lastConfigTs The timestamp of the last remote configuration.
 */
@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.RemoteConfig")
data class RemoteConfig(
    val lastConfigTs: Long = 0L
)
