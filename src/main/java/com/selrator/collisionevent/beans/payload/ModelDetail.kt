/*
 * Serializable pair of a model name and its single float output.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
data class ModelDetail(val modelName: String, val modelOutput: Float)
