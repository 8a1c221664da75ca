package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

/**
 * Configuration class for deceleration parameters.
 *
 * @property gamma0 The constant bias term for deceleration. Default is -0.965.
 * @property gammaV The coefficient for speed in the deceleration model. Default is -0.115.
 * @property gammaA The coefficient for acceleration in the deceleration model. Default is -0.995.
 * @property gammaP The coefficient for deceleration in the deceleration model. Default is 0.5.
 */
@Serializable
data class DecelerationParameters(
    val gamma0: Float = -0.965f,
    val gammaV: Float = -0.115f,
    val gammaA: Float = -0.995f,
    val gammaP: Float = 0.5f
)
