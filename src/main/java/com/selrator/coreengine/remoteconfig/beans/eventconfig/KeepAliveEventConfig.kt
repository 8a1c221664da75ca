package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * Keep alive
 *
 * @property foregroundTimeoutSeconds keep alive timeout in seconds while in the foreground
 * @property timeoutSeconds keep alive timeout in seconds
 */
@Serializable
internal data class KeepAliveEventConfig(
    val foregroundTimeoutSeconds: Int = 3 * 60,
    val timeoutSeconds: Int = 5 * 60
)
