/*
 * Gathers the common event error codes as integer constants in one object, numbered in sequence
 * from 20001.
 */
package com.selrator.commonevent.error

/**
 * Common Event Error codes
 */
object CommonEventErrorCode {
    /**
     * Each code is distinct, so a new one should take 20008.
     */
    const val ACCEL_MISCALIBRATED = 20001
    const val CONFIGURATION_NOT_SET = 20002
    const val MODEL_FILE_NOT_SET = 20003
    const val MODEL_FILE_LOAD_ERROR = 20004
    const val MODEL_FILE_PREDICTION_ERROR = 20005
    const val MODEL_FILE_ERROR = 20006
    const val MODEL_FILE_OUTPUT_TENSOR_ERROR = 20007
}
