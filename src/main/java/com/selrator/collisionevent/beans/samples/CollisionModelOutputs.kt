package com.selrator.collisionevent.beans.samples

import com.selrator.commonevent.prediction.ModelOutputProcessor
import java.nio.ByteBuffer
import org.tensorflow.lite.DataType

/**
 * Processes the inference outputs from the ML model.
 */
class CollisionModelOutputs(
    outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer?>>,
) : ModelOutputProcessor(outputs, outputTensorKeys) {

    /** Inference decision as an integer flag. */
    val eventFlag: Int? = getIntegerScalar(EVENT_FLAG)

    /** Flag for whether a payload should be created. */
    val createPayload: Int? = getIntegerScalar(CREATE_PAYLOAD)

    val modelPredictions = getFloatArray(MODEL_PREDICTIONS)

    /** Data quality values produced by the model. */
    val dataQuality = getFloatArray(DATA_QUALITY)

    companion object {
        // These strings must match the output tensor names in the maps passed to the constructor.
        const val EVENT_FLAG = "event_flag"
        const val CREATE_PAYLOAD = "create_payload"
        const val MODEL_PREDICTIONS = "model_predictions"
        const val DATA_QUALITY = "data_quality"

        // Integer Cases
        const val NO_FP_AND_ONE_COLL_TRIGGER = 0
        const val NO_FP_AND_BOTH_COLL_TRIGGER = 1
        const val NO_FP_OR_COLL_TRIGGER = -1
        const val FP_MODEL_AND_ONE_COLL_TRIGGER = -2
        const val FP_MODEL_TRIGGER = -3
        const val DATA_QUALITY_ISSUE = -4
        const val AMUSEMENT_PARK_FILTER = -5
        const val SKI_RESORT_FILTER = -6
        const val DISTANCE_POST_IMPACT_INDICATION = -7
        const val DECEL_CHECK_FAILED = -8

        // Passed to the superclass constructor, so it lives in the companion, which is initialized
        // before any instance. Every key read by the properties above must be listed here.
        private val outputTensorKeys = setOf(
            MODEL_PREDICTIONS,
            EVENT_FLAG,
            DATA_QUALITY,
            CREATE_PAYLOAD
        )
    }
}
