/*
 * Holds model outputs as one list per output kind, with two nested lists of floats, in a form
 * kotlinx.serialization can encode and decode.
 */
package com.selrator.accelerationevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
data class ModelOutputs(
    val confidence: List<Float>,
    val eventStartTs: List<Long>,
    val eventEndTs: List<Long>,
    val eventAcceleration: List<Float>,
    val createEvent: List<Boolean>,
    val createPayload: List<Boolean>,
    val eventType: List<Int>,
    val endTriggerTs: List<Long>,
    val modelMetrics: List<List<Float>>,
    val dataQuality: List<List<Float>>
)
