/*
 * Runs a TensorFlow Lite model through its first signature and prepares the buffers that receive
 * its outputs. A caller first calls generateOutputMaps, which records each signature output's data
 * type and allocates a native-order ByteBuffer sized to it. That pair is then handed to predict,
 * which logs tensor details and runs the signature, writing results into those buffers. Failures
 * are caught in each step and reported through LoggerHolder.logger with code 20005. They surface
 * as a null pair or a false result rather than as an exception.
 */
package com.selrator.commonevent.prediction

import logging.LoggerHolder
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import java.io.Serializable
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays

/**
 * Every method uses only the first entry of interpreter.signatureKeys. A model with several entries is run
 * and described only through that one.
 */
open class CommonEventPredictor(private val interpreter: Interpreter) {
    /**
     * Describes every input and output tensor by name, rank, element count, type and shape, then
     * lists the first signature's input and output names. Each line goes out only when debug
     * logging is on, but a failure is logged regardless of that flag.
     */
    private fun printDebugInfo() {
        try {
            val signatureKeys = interpreter.signatureKeys
            // Throws when the model has no signatures; the catch below keeps that from reaching
            // predict.
            val testSignature = signatureKeys[0]

            val baseLogger = LoggerHolder.logger

            for (i in 0 until interpreter.inputTensorCount) {
                baseLogger.logIfDebug(TAG, "predict",
                    "" + interpreter.getInputTensor(i).name() +
                            " Dim:" + interpreter.getInputTensor(i).numDimensions() +
                            " Elem:" + interpreter.getInputTensor(i).numElements() +
                            " Data:" + interpreter.getInputTensor(i).dataType().name
                )
                baseLogger.logIfDebug(TAG, "predict",
                    "Shape: " + Arrays.toString(interpreter.getInputTensor(i).shape())
                )
                baseLogger.logIfDebug(TAG, "predict",
                    "Shape Signature: " + Arrays.toString(interpreter.getInputTensor(i).shapeSignature())
                )
            }

            for (i in 0 until interpreter.outputTensorCount) {
                baseLogger.logIfDebug(TAG, "predict",
                    "" + interpreter.getOutputTensor(i).name() +
                            " Dim:" + interpreter.getOutputTensor(i).numDimensions() +
                            " Elem:" + interpreter.getOutputTensor(i).numElements() +
                            " Data:" + interpreter.getOutputTensor(i).dataType().name
                )
                baseLogger.logIfDebug(TAG, "predict",
                    "Output Shape: " + Arrays.toString(interpreter.getOutputTensor(i).shape())
                )
                baseLogger.logIfDebug(TAG, "predict",
                    "Output Shape Signature: " + Arrays.toString(interpreter.getOutputTensor(i).shapeSignature())
                )
            }

            baseLogger.logIfDebug(TAG, "predict",
                "Signature Inputs: " + Arrays.toString(interpreter.getSignatureInputs(testSignature))
            )
            baseLogger.logIfDebug(TAG, "predict",
                "Signature Outputs: " + Arrays.toString(interpreter.getSignatureOutputs(testSignature))
            )
        } catch (ex: Exception) {
            LoggerHolder.logger.log(TAG, "printDebugInfo", "Exception: " + ex.message)
        }
    }

    /**
     * Returns two maps keyed by signature output name: the first holds each tensor's DataType, and
     * the second holds an empty buffer of exactly numBytes. For example, a FLOAT32 tensor of shape
     * [1, 3] gets a 12-byte buffer. Returns null, after logging, on any failure.
     */
    fun generateOutputMaps(): Pair<Map<String, DataType>, Map<String, ByteBuffer?>>? {
        val outputTypes: MutableMap<String, DataType> = HashMap()
        val outputBuffers: MutableMap<String, ByteBuffer?> = HashMap()

        try {
            val signatureKeys = interpreter.signatureKeys
            val testSignature = signatureKeys[0]
            val signatureOutputs = interpreter.getSignatureOutputs(testSignature)

            for (signatureOutput in signatureOutputs) {
                val tensor = interpreter.getOutputTensorFromSignature(signatureOutput, testSignature)
                val numBytes = tensor.numBytes()
                val dataType: DataType = tensor.dataType()

                outputTypes[signatureOutput] = dataType
                outputBuffers[signatureOutput] = ByteBuffer.allocate(numBytes).order(ByteOrder.nativeOrder())
            }
            return Pair(outputTypes, outputBuffers)
        } catch (ex: Exception) {
            LoggerHolder.logger.log(TAG,
                "generateOutputMaps",
                "Signature Outputs Exception: " + ex.message
            )
            LoggerHolder.logger.error(
                20005,
                "Impossible to determine model output tensor signature.", false
            )
        }
        return null
    }

    /**
     * Runs the first signature with inputMap as named inputs and writes results into
     * outputMaps.second; outputMaps.first is not read here. The buffers are expected to come from
     * generateOutputMaps, so that their names and sizes match the signature. Returns false, after
     * logging, if the run throws.
     */
    fun predict(
        inputMap: Map<String, Serializable>,
        outputMaps: Pair<Map<String, DataType>, Map<String, ByteBuffer?>>
    ): Boolean {
        var ok = true

        // Runs on every predict call, so the interpreter is queried even when debug logging is
        // off.
        printDebugInfo()

        try {
            val signatureKeys = interpreter.signatureKeys
            val testSignature = signatureKeys[0]
            val outputBuffers = outputMaps.second

            interpreter.runSignature(inputMap, outputBuffers, testSignature)
        } catch (ex: Exception) {
            ok = false
            LoggerHolder.logger.log(TAG, "predict", "Run Signature Exception: " + ex.message)
            LoggerHolder.logger.error(
                20005,
                "Failed to run the signature for outputs.", false
            )
        }
        return ok
    }

    companion object {
        private const val TAG = "ML_PRDCTR"
    }
}
