/*
 * Turns raw sensor arrays, event values and configuration into a name-to-value map keyed by the
 * input names of the TensorFlow Lite model's signature. buildInputs reads the input names of the
 * interpreter's first signature and checks them against INPUT_KEYS through validateInputNames. It
 * then fills one entry per name by flattening the sensor samples into separate primitive arrays
 * for each axis and for time. Any rejected name or thrown exception is logged, reported as error
 * 20005, and returns null rather than a partial map.
 */
package com.selrator.collisionevent.inference

import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.prediction.CommonEventPredictor
import org.tensorflow.lite.Interpreter
import java.io.Serializable

class CollisionPredictor(private val interpreter: Interpreter) : CommonEventPredictor(interpreter) {

    fun buildInputs(
        accelData: Array<SensorData>,
        gyroData: Array<SensorData>,
        baroData: Array<SensorData>,
        locationData: Array<LocationData>,
        eventTimestamp: Long,
        eventSpeed: Float,
        config: CollisionConfiguration
    ): Map<String, Serializable>? {
        // Empty sensor streams are replaced by a single zeroed sample
        val validAccelData = if (accelData.isNotEmpty()) accelData else arrayOf(DefaultSensorDataFactory.createDefaultAccel())
        val validGyroData = if (gyroData.isNotEmpty()) gyroData else arrayOf(DefaultSensorDataFactory.createDefaultGyro())
        val validBaroData = if (baroData.isNotEmpty()) baroData else arrayOf(DefaultSensorDataFactory.createDefaultBaro())
        val validLocationData = if (locationData.isNotEmpty()) locationData else arrayOf(DefaultSensorDataFactory.createDefaultLocation())
        // Names and thresholds are both built in config.modelParameters order, so index i of one
        // array matches index i of the other. An empty parameter list gives two zero-length
        // arrays.
        val modelNamesInput = Array(config.modelParameters.size) { config.modelParameters[it].modelName }
        val modelThresholdsInput = FloatArray(config.modelParameters.size) { config.modelParameters[it].modelThreshold }
        val inputs = HashMap<String, Serializable>()
        try {
            // Only the first signature is used. If the model declares no signature, inputNames[0]
            // throws, and the catch below turns that into a null result.
            val inputNames = interpreter.signatureKeys
            val inputSignatureKeys = interpreter.getSignatureInputs(inputNames[0])

            // validateInputNames returns true when a check fails, so true here means reject.
            if (validateInputNames(inputSignatureKeys)) {
                CollisionLogger.log("ML_PRDCTN_MGR", "buildInputs", "Failed input tensor validity check!")
                return null
            }

            // Entries are created only for names the model declares. Names in INPUT_KEYS that the
            // model lacks are simply not added.
            for (signatureKey in inputSignatureKeys) {
                // Each sensor array becomes one array per component. For example, three
                // accelerometer samples give raw_accel_x_component a FloatArray of their three
                // xAxis values and raw_accel_times a LongArray of their three sensorTime values.
                // Barometer pressure is read from xAxis. GPS latitude, longitude and altitude are
                // narrowed from Double to Float.
                inputs[signatureKey] = when (signatureKey) {
                    "event_time" -> eventTimestamp
                    "event_speed" -> eventSpeed
                    "min_speed_threshold" -> config.minimumSpeedThresholdMPH
                    "payload_sample_percent" -> config.payloadPercentSample
                    "payload_upload_threshold" -> config.collUploadThreshold
                    "model_names" -> modelNamesInput
                    "model_thresholds" -> modelThresholdsInput
                    "raw_accel_x_component" -> FloatArray(validAccelData.size) { validAccelData[it].xAxis }
                    "raw_accel_y_component" -> FloatArray(validAccelData.size) { validAccelData[it].yAxis }
                    "raw_accel_z_component" -> FloatArray(validAccelData.size) { validAccelData[it].zAxis }
                    "raw_accel_times"       -> LongArray(validAccelData.size) { validAccelData[it].sensorTime }
                    "raw_gyro_x_component"  -> FloatArray(validGyroData.size) { validGyroData[it].xAxis }
                    "raw_gyro_y_component"  -> FloatArray(validGyroData.size) { validGyroData[it].yAxis }
                    "raw_gyro_z_component"  -> FloatArray(validGyroData.size) { validGyroData[it].zAxis }
                    "raw_gyro_times"        -> LongArray(validGyroData.size) { validGyroData[it].sensorTime }
                    "raw_baro_pressure"     -> FloatArray(validBaroData.size) { validBaroData[it].xAxis }
                    "raw_baro_times"        -> LongArray(validBaroData.size) { validBaroData[it].sensorTime }
                    "raw_gps_lat"           -> FloatArray(validLocationData.size) { validLocationData[it].latitude.toFloat() }
                    "raw_gps_lon"           -> FloatArray(validLocationData.size) { validLocationData[it].longitude.toFloat() }
                    "raw_gps_altitude"      -> FloatArray(validLocationData.size) { validLocationData[it].altitude.toFloat() }
                    "raw_gps_accuracy"      -> FloatArray(validLocationData.size) { validLocationData[it].accuracy }
                    "raw_gps_speeds"        -> FloatArray(validLocationData.size) { validLocationData[it].speed }
                    "raw_gps_times"         -> LongArray(validLocationData.size) { validLocationData[it].sensorTime }
                    else -> {
                        CollisionLogger.log("ML_PRDCTN_MGR", "buildInputs", "Found unknown input: $signatureKey")
                        CollisionLogger.reportError(errorCode = 20005, errorString = "Found unknown input: $signatureKey", isWarning = false)
                        // Returning from inside the when leaves buildInputs at once and discards
                        // the entries already placed. Because validation already rejects names
                        // outside INPUT_KEYS, this branch is reached only if INPUT_KEYS and the
                        // branches above disagree.
                        return null
                    }
                }
            }
        } catch (exception: Exception) {
            CollisionLogger.log("ML_PRDCTN_MGR", "buildInputs", "Build Inputs Exception: ${exception.message}")
            CollisionLogger.reportError(20005, "Build Inputs Exception: ${exception.message}", false)
            return null
        }

        return inputs
    }

    /**
     * Collects every signature name not found in INPUT_KEYS, including null entries, and reports
     * each one as error 20005. It returns true if at least one was found. A repeated unknown name
     * is reported once per occurrence.
     */
    private fun validateInputNames(inputSignatureKeys: Array<String?>): Boolean {
        val missingRequiredInputTensors = mutableListOf<String?>()
        inputSignatureKeys.forEach {
            if (!INPUT_KEYS.contains(it)) {
                missingRequiredInputTensors.add(it)
            }
        }
        missingRequiredInputTensors.forEach {
            CollisionLogger.reportError(errorCode = 20005, errorString = "Required input tensor name not provided: \"$it\"", isWarning = false)
        }
        return missingRequiredInputTensors.isNotEmpty()
    }

    private companion object {
        /**
         * Holds the same 23 names that the when in buildInputs handles. Adding a model input means
         * adding it both here and as a branch there, or it will be rejected.
         */
        val INPUT_KEYS: Set<String> = setOf(
            "raw_accel_x_component",
            "raw_accel_y_component",
            "raw_accel_z_component",
            "raw_accel_times",
            "raw_gyro_x_component",
            "raw_gyro_y_component",
            "raw_gyro_z_component",
            "raw_gyro_times",
            "raw_baro_pressure",
            "raw_baro_times",
            "event_time",
            "event_speed",
            "raw_gps_accuracy",
            "raw_gps_speeds",
            "raw_gps_lat",
            "raw_gps_lon",
            "raw_gps_altitude",
            "raw_gps_times",
            "min_speed_threshold",
            "payload_sample_percent",
            "payload_upload_threshold",
            "model_names",
            "model_thresholds"
        )
    }
}
