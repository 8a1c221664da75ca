package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

/**
 * Configuration class for model parameters.
 *
 * @property modelName The name of the model. Default is "twenty_sec_master".
 * @property modelThreshold The model threshold. Default is 0.83.
 */
@Serializable
data class ModelParameters(
    val modelName: String = "twenty_sec_master",
    val modelThreshold: Float = 0.83f
)
