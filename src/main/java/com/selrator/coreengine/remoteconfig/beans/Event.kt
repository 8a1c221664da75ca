package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * One entry of the remote config's events list: whether the engine runs the event, whether the
 * host is told of it, the raw-data window kept around it, whether its payload is uploaded, the
 * event's own config as JSON (null when it has none) and the paths of the model files it needs.
 */
@Serializable
data class Event(
    val name: String,
    val enabled: Boolean = false,
    val customerEnabled: Boolean = false,
    val rawWindowSeconds: Int = 0,
    val payloadUpload: Boolean = false,
    val eventConfig: JsonElement? = null,
    val files: List<String>? = null
)
