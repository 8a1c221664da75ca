/*
 * Serializable record tying a model name to a CollisionConfiguration; both fields are required.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.configuration.CollisionConfiguration
import kotlinx.serialization.Serializable

@Serializable
data class ModelObjectInfo(
    val modelName: String,
    val configuration: CollisionConfiguration,
)
