package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

/**
 * Serializable record of one model's name and its float output.
 */
@Serializable
internal data class ModelDetail(val modelName: String, val modelOutput: Float)
