package com.selrator.accelerationevent.beans.payload

import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import kotlinx.serialization.Serializable

/**
 * The model file an acceleration payload came from, with the configuration it ran under.
 */
@Serializable
data class ModelObjectInfo(
    val modelName: String,
    val configuration: AccelerationConfiguration
)
