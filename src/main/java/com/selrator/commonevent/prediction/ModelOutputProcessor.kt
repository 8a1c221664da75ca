package com.selrator.commonevent.prediction

import logging.LoggerHolder
import org.tensorflow.lite.DataType
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import java.nio.IntBuffer
import java.nio.LongBuffer

/**
 * Helper class for accessing TensorFlow model outputs by name.
 */
open class ModelOutputProcessor(
    outputs: Pair<Map<String, DataType>, Map<String, ByteBuffer?>>,
    private val expectedOutputKeys: Set<String>
) {
    // Raw buffers
    private val outputTypes:Map<String, DataType> = outputs.first
    private val outputBuffers:Map<String, ByteBuffer?> = outputs.second

    // Converted to numeric arrays
    private val intArrays: Map<String, IntArray?>
    private val longArrays: Map<String, LongArray?>
    private val floatArrays: Map<String, FloatArray?>
    private val booleanArrays: Map<String, BooleanArray?>

    /**
     * Conversion happens once, at construction, and the getters only look up these arrays. Buffer
     * changes made afterwards are not reflected. Each tensor lands in at most one map, chosen by
     * its DataType; any other type is kept in none.
     */
    init {
        // Convert buffers by data type
        intArrays = convertIntOutputs()
        longArrays = convertLongOutputs()
        floatArrays = convertFloatOutputs()
        booleanArrays = convertBooleanOutputs()

        // Unknown names are only reported as warnings, and construction still succeeds.
        checkUnknownOutputs(outputs.first)
    }

    /**
     * Process int outputs and return a map of keys to integer arrays.
     *
     * @return the map of name to integer array output tensors
     */
    private fun convertIntOutputs(): Map<String, IntArray?> {
        val convertedIntOutputs: MutableMap<String, IntArray?> = HashMap()

        // Only check for Int32 outputs, ignore all others
        val outputs: MutableMap<String, DataType> = LinkedHashMap()
        // Keys come only from outputTypes, so a buffer whose name has no type entry is never
        // converted.
        for ((key, value) in outputTypes) {
            if (value == DataType.INT32) {
                outputs[key] = value
            }
        }

        // Extract int values from buffers
        for (name in outputs.keys) {
            // Get the raw output
            val outputBuffer = outputBuffers[name]
            if (outputBuffer != null) {
                // rewind sets the position to 0 so the view below starts at the first byte,
                // whatever earlier reads or writes did. This also moves the position of the
                // caller's shared buffer.
                outputBuffer.rewind()
            }

            // copy buffer to the int array
            val intShortBuffer = outputBuffer?.asIntBuffer()
            // A null buffer is reported as a warning, and toIntArray then stores null, so the key
            // is present with a null value.
            if (intShortBuffer == null) {
                LoggerHolder.logger.error(
                    20007,
                    "Unable to parse output Tensor: $name",true
                )
            }
            // The view holds remaining/4 ints. A 12-byte buffer gives 3 values, and a 14-byte
            // buffer also gives 3, dropping the last 2 bytes.
            val values = toIntArray(intShortBuffer)

            // Add to map
            convertedIntOutputs[name] = values
        }
        return convertedIntOutputs
    }

    /**
     * Process long outputs and return a map of keys to long arrays.
     *
     * @return the map of name to long array output tensors
     */
    private fun convertLongOutputs(): Map<String, LongArray?> {
        val convertedLongOutputs: MutableMap<String, LongArray?> = HashMap()

        // Only check for Int64 outputs, ignore all others
        val outputs: MutableMap<String, DataType> = LinkedHashMap()
        for ((key, value) in outputTypes) {
            if (value == DataType.INT64) {
                outputs[key] = value
            }
        }

        // Extract long values from buffers
        for (name in outputs.keys) {
            // Get the raw output
            val outputBuffer = outputBuffers[name]
            if (outputBuffer != null) {
                outputBuffer.rewind()
            }

            // copy buffer to the long array
            val longShortBuffer = outputBuffer?.asLongBuffer()
            if (longShortBuffer == null) {
                LoggerHolder.logger.error(
                    20007,
                    "Unable to parse output Tensor: $name",true
                )
            }
            // Elements are 8 bytes wide here, so a 12-byte buffer yields 1 long and its trailing 4
            // bytes are dropped.
            val values = toLongArray(longShortBuffer)

            // Add to map
            convertedLongOutputs[name] = values
        }
        return convertedLongOutputs
    }

    /**
     * Process float outputs and return a map of keys to float arrays.
     *
     * @return the map of name to float array output tensors
     */
    private fun convertFloatOutputs(): Map<String, FloatArray?> {
        val convertedFloatOutputs: MutableMap<String, FloatArray?> = HashMap()

        // Only check for Float outputs, ignore all others
        var outputs: MutableMap<String, DataType> = LinkedHashMap()
        for ((key, value) in outputTypes) {
            if (value == DataType.FLOAT32) {
                outputs[key] = value
            }
        }

        // Extract float values from buffers
        for (name in outputs.keys) {
            // Get the raw output
            var outputBuffer = outputBuffers[name]
            var floatBuffer: FloatBuffer? = null

            if (outputBuffer != null) {
                outputBuffer.rewind()
                floatBuffer = outputBuffer.asFloatBuffer()
            }

            // Same warning-then-null outcome as the int path. Floats are read in the byte order
            // set on the source buffer.
            if (floatBuffer == null) {
                LoggerHolder.logger.error(
                    20007,
                    "Unable to parse output Tensor: $name",true
                )
            }

            // copy buffer to the float array
            var values = toFloatArray(floatBuffer)

            // Add to map
            convertedFloatOutputs[name] = values
        }
        return convertedFloatOutputs
    }

    /**
     * Process boolean outputs and return a map of keys to boolean arrays.
     *
     * @return the map of name to boolean array output tensors
     */
    private fun convertBooleanOutputs(): Map<String, BooleanArray?> {
        val convertedBooleanOutputs: MutableMap<String, BooleanArray?> = HashMap()

        // Only check for Boolean outputs, ignore all others
        var outputs: MutableMap<String, DataType> = LinkedHashMap()
        for ((key, value) in outputTypes) {
            if (value == DataType.BOOL) {
                outputs[key] = value
            }
        }

        // Extract boolean values from buffers
        for (name in outputs.keys) {
            // Get the raw output
            var outputBuffer = outputBuffers[name]
            if (outputBuffer != null) {
                outputBuffer.rewind()
            } else {
                // Boolean tensors are read straight from the ByteBuffer, one byte per element, so
                // no view or byte order applies.
                LoggerHolder.logger.error(
                    20007,
                    "Unable to parse output Tensor: $name",true
                )
            }

            // copy buffer to the boolean array
            val values = toBooleanArray(outputBuffer)

            // Add to map
            convertedBooleanOutputs[name] = values
        }
        return convertedBooleanOutputs
    }

    /**
     * Retrieves the output for the given name as BooleanArray.
     *
     * @param key output name
     * @return the output values, or null if none found
     */
    fun getBooleanArray(key: String): BooleanArray? {
        // Null here means either an unknown key or a tensor whose conversion failed or was empty.
        // Either case logs warning 20007.
        val booleans = booleanArrays[key]
        if (booleans == null) {
            LoggerHolder.logger.error(
                20007,
                "No Boolean Output Tensor found for key: $key",true
            )
        }
        return booleans
    }

    /**
     * Retrieves the output for the given name as a scalar.
     *
     * @param key output name
     * @return the value of the output as a native primitive type
     */
    fun getBooleanScalar(key: String): Boolean? {
        val booleans: BooleanArray? = getBooleanArray(key)
        // A missing key gives null, not an exception. An empty tensor never reaches get(0),
        // because the converters store null instead of an empty array.
        return booleans?.get(0)
    }

    /**
     * Retrieves the output for the given name as a FloatArray.
     *
     * @param key output name
     * @return the output values, or null if none found
     */
    fun getFloatArray(key: String): FloatArray? {
        val floats = floatArrays[key]
        if (floats == null) {
            LoggerHolder.logger.error(
                20007,
                "No Float Output Tensor found for key: $key",true
            )
        }
        return floats
    }

    /**
     * Retrieves the output for the given name as a scalar.
     *
     * @param key output name
     * @return the value of the output as a native primitive type
     */
    fun getFloatScalar(key: String): Float? {
        val floats: FloatArray? = getFloatArray(key)
        // Same null handling as getBooleanScalar.
        return floats?.get(0)
    }

    /**
     * Retrieves the output for the given name as an IntArray.
     *
     * @param key output name
     * @return the output values, or null if none found
     */
    fun getIntegerArray(key: String): IntArray? {
        val integers = intArrays[key]
        if (integers == null) {
            LoggerHolder.logger.error(
                20007,
                "No Integer Output Tensor found for key: $key",true
            )
        }
        return integers
    }

    /**
     * Retrieves the output for the given name as a scalar.
     *
     * @param key output name
     * @return the value of the output as a native primitive type
     */
    fun getIntegerScalar(key: String): Int? {
        val integers: IntArray? = getIntegerArray(key)
        // Same null handling as getBooleanScalar.
        return integers?.get(0)
    }

    /**
     * Retrieves the output for the given name as a LongArray.
     *
     * @param key output name
     * @return the output values, or null if none found
     */
    fun getLongArray(key: String): LongArray? {
        val longs = longArrays[key]
        if (longs == null) {
            LoggerHolder.logger.error(
                20007,
                "No Integer Output Tensor found for key: $key",true
            )
        }
        return longs
    }

    /**
     * Retrieves the output for the given name as a scalar.
     *
     * @param key output name
     * @return the value of the output as a native primitive type
     */
    fun getLongScalar(key: String): Long? {
        val longs: LongArray? = getLongArray(key)
        // Same null handling as getBooleanScalar.
        return longs?.get(0)
    }

    /**
     * Report errors for any output tensors that do not map to expected keys.
     *
     * @param outputs the outputs map
     */
    private fun checkUnknownOutputs(outputs: Map<String, Any>) {
        // Look for unknown outputs, but do not stop
        val unknownKeys: MutableList<String> = ArrayList()
        // Only outputTypes keys are checked, so buffers without a type are never flagged.
        for (key in outputs.keys) {
            if (!expectedOutputKeys.contains(key)) {
                unknownKeys.add(key)
            }
        }

        // Log them
        for (key in unknownKeys) {
            LoggerHolder.logger.error(
                20007,
                "Unknown output tensor name: \"$key\"",
                true
            )
        }
    }

    /**
     * Extracts the contents of float buffer into a float array.
     *
     * @param floatBuffer the output float buffer
     * @return a new float array of the buffer values
     */
    private fun toFloatArray(floatBuffer: FloatBuffer?): FloatArray? {
        // A zero limit returns null rather than an empty array, which the scalar getters rely on.
        if (floatBuffer == null || floatBuffer.limit() == 0) {
            return null
        }

        // The bulk get copies values.size elements from the current position. This fits because
        // the view was created at position 0, so remaining() equals limit().
        val values = FloatArray(floatBuffer.limit())
        try {
            floatBuffer[values] // copy buffer to array
        } catch (ex: Exception) {
            // A copy failure is reported as a warning and stores null for that tensor.
            LoggerHolder.logger.error(
                20007,
                "Unable to copy FloatBuffer to FloatArray. Exception: ${ex.localizedMessage}",true
            )
            return null
        }
        return values
    }

    /**
     * Extracts the contents of int buffer into an int array.
     *
     * @param intBuffer the output int buffer
     * @return a new int array of the buffer values
     */
    private fun toIntArray(intBuffer: IntBuffer?): IntArray? {
        if (intBuffer == null || intBuffer.limit() == 0) {
            return null
        }

        val values = IntArray(intBuffer.limit())
        try {
            intBuffer[values] // copy buffer to array
        } catch (ex: Exception) {
            LoggerHolder.logger.error(
                20007,
                "Unable to copy IntBuffer to IntArray. Exception: ${ex.localizedMessage}",true
            )
            return null
        }
        return values
    }

    /**
     * Extracts the contents of long buffer into a long array.
     *
     * @param longBuffer the output long buffer
     * @return a new long array of the buffer values
     */
    private fun toLongArray(longBuffer: LongBuffer?): LongArray? {
        if (longBuffer == null || longBuffer.limit() == 0) {
            return null
        }

        val values = LongArray(longBuffer.limit())
        try {
            longBuffer[values] // copy buffer to array
        } catch (ex: Exception) {
            LoggerHolder.logger.error(
                20007,
                "Unable to copy LongBuffer to LongArray. Exception: ${ex.localizedMessage}",true
            )
            return null
        }
        return values
    }

    /**
     * Extracts the contents of boolean buffer into a boolean array.
     *
     * @param byteBuffer the output boolean buffer
     * @return a new boolean array of the buffer values
     */
    private fun toBooleanArray(byteBuffer: ByteBuffer?): BooleanArray? {
        if (byteBuffer == null || byteBuffer.limit() == 0) {
            return null
        }

        val values = BooleanArray(byteBuffer.limit())
        try {
            val bytes = ByteArray(byteBuffer.limit())
            // Reads from position 0, set by the earlier rewind, and advances the shared source
            // buffer's position to its limit.
            byteBuffer[bytes] // copy the buffer to the values array
            for (i in bytes.indices) {
                // Only a byte equal to 1 becomes true; 0, 2 or -1 all map to false.
                values[i] = (if (bytes[i].toInt() == 1) true else false)
            }
        } catch (ex: Exception) {
            LoggerHolder.logger.error(
                20007,
                "Unable to copy ByteBuffer to BooleanArray. Exception: ${ex.localizedMessage}",true
            )
            return null
        }
        return values
    }
}
