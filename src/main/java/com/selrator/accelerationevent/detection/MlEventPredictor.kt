/*
 * Turns buffered accelerometer, gyroscope and location samples plus a trigger summary into a map
 * of values keyed by the TensorFlow Lite model's input tensor names. buildInputs reads the input
 * names of the interpreter's first signature and rejects the model through hasMissingInputs if any
 * name is outside the known set. It then fills one entry per name. Each failure, whether an
 * unexpected name or an exception, is logged with code 20005 and gives a null result instead of a
 * partial map.
 */
package com.selrator.accelerationevent.detection

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.prediction.CommonEventPredictor
import org.tensorflow.lite.Interpreter
import java.io.Serializable

class MlEventPredictor(private val interpreter: Interpreter) : CommonEventPredictor(interpreter) {

    companion object {
        /**
         * These are the input names buildInputs can fill, and each has a matching branch in its
         * when. A name added here without a branch still makes buildInputs return null.
         */
        private val knownInputNames = setOf(
                "input_acc_x",
                "input_acc_y",
                "input_acc_z",
                "input_acc_times",
                "input_gy_x",
                "input_gy_y",
                "input_gy_z",
                "input_gy_times",
                "input_gps_speeds",
                "input_gps_lats",
                "input_gps_lons",
                "input_gps_times",
                "trigger_max_speed",
                "trigger_max_hacc",
                "trigger_avg_accel",
                "trigger_f1_acc",
                "trigger_f2_gyro",
                "trigger_speed_change",
                "trigger_pass_flag",
                "trigger_end_ts",
                "trigger_flag_speed",
                "trigger_flag_hacc",
                "trigger_flag_gps_acc",
                "trigger_flag_gps_dec",
                "trigger_flag_mems"
        )
    }

    /**
     * Builds one entry per signature input: per-sample arrays for the sensor streams and scalars
     * copied straight from eventTrigger for the trigger names. Index i of every array for one
     * stream comes from the same sample. Known inputs the model does not list are left out of the
     * map.
     */
    fun buildInputs(
            accelData: List<SensorData>,
            gyroData: List<SensorData>,
            locationData: List<LocationData>,
            eventTrigger: TriggerSample
    ): Map<String, Serializable>? {

        // Empty streams are replaced by a single zeroed sample so every tensor gets data
        val accelDataSafe = when (accelData.isEmpty()) {
            true -> listOf(SensorDataFactory.newAccelerometerData())
            false -> accelData
        }
        val gyroDataSafe = when (gyroData.isEmpty()) {
            true -> listOf(SensorDataFactory.newGyroscopeData())
            false -> gyroData
        }
        val locationDataSafe = when (locationData.isEmpty()) {
            true -> listOf(SensorDataFactory.newLocationData())
            false -> locationData
        }

        val inputs = HashMap<String, Serializable>()
        try {
            // Only the first signature is used; a model without signatures makes this index throw,
            // which the catch turns into null.
            val sig = interpreter.signatureKeys[0]

            val tensorNames = interpreter.getSignatureInputs(sig)
            // Checked before any entry is built, so an unexpected name fails the whole call; the
            // else branch below repeats the check per name.
            val hasInvalidTensors = hasMissingInputs(tensorNames)
            if (hasInvalidTensors) {
                AccelerationLogger.log(
                        "ML_PRDCTN_MGR",
                        "buildInputs",
                        "Failed input tensor validity check!"
                )
                return null
            }

            // Entries are built in the signature's order, but the result is a HashMap, so callers
            // look them up by name rather than position.
            tensorNames.forEach { tName ->
                val inputData = when (tName) {
                    "input_acc_x" -> FloatArray(accelDataSafe.size) { accelDataSafe[it].xAxis }
                    "input_acc_y" -> FloatArray(accelDataSafe.size) { accelDataSafe[it].yAxis }
                    "input_acc_z" -> FloatArray(accelDataSafe.size) { accelDataSafe[it].zAxis }
                    "input_acc_times" -> LongArray(accelDataSafe.size) { accelDataSafe[it].sensorTime }
                    "input_gy_x" -> FloatArray(gyroDataSafe.size) { gyroDataSafe[it].xAxis }
                    "input_gy_y" -> FloatArray(gyroDataSafe.size) { gyroDataSafe[it].yAxis }
                    "input_gy_z" -> FloatArray(gyroDataSafe.size) { gyroDataSafe[it].zAxis }
                    "input_gy_times" -> LongArray(gyroDataSafe.size) { gyroDataSafe[it].sensorTime }
                    "input_gps_speeds" -> FloatArray(locationDataSafe.size) { locationDataSafe[it].speed }
                    "input_gps_lats" -> FloatArray(locationDataSafe.size) {
                        // Latitude and longitude are narrowed from Double to Float, which keeps
                        // about seven significant digits, so 51.123456789 becomes roughly
                        // 51.12346.
                        locationDataSafe[it].latitude.toFloat()
                    }
                    "input_gps_lons" -> FloatArray(locationDataSafe.size) {
                        locationDataSafe[it].longitude.toFloat()
                    }
                    "input_gps_times" -> LongArray(locationDataSafe.size) {
                        locationDataSafe[it].sensorTime
                    }
                    "trigger_max_speed" -> eventTrigger.maxSpeed
                    "trigger_max_hacc" -> eventTrigger.accuracy
                    "trigger_avg_accel" -> eventTrigger.avgSpeed
                    "trigger_f1_acc" -> eventTrigger.startSpeed
                    "trigger_f2_gyro" -> eventTrigger.endSpeed
                    "trigger_speed_change" -> eventTrigger.speedDelta
                    "trigger_pass_flag" -> eventTrigger.isMoving
                    "trigger_end_ts" -> eventTrigger.endTime
                    "trigger_flag_speed" -> eventTrigger.isStart
                    "trigger_flag_hacc" -> eventTrigger.isStop
                    "trigger_flag_gps_acc" -> eventTrigger.isSignificant
                    "trigger_flag_gps_dec" -> eventTrigger.isValid
                    "trigger_flag_mems" -> eventTrigger.isCorrected
                    else -> {
                        AccelerationLogger.log(
                            "ML_PRDCTN_MGR",
                            "buildInputs",
                            "Found unknown input: $tName"
                        )
                        AccelerationLogger.logError(
                            20005,
                            "Found unknown input: $tName",
                            false
                        )
                        // This return sits inside the forEach lambda but is non-local, so it exits
                        // buildInputs itself and discards the entries already built.
                        return null
                    }
                }
                // A name listed twice in the signature would overwrite its earlier entry.
                inputs[tName] = inputData
            }

        } catch (e: Exception) {
            // Any exception from the interpreter or from array building is logged both as a
            // message and as error 20005, leaving callers with a single null check.
            AccelerationLogger.log(
                    "ML_PRDCTN_MGR",
                    "buildInputs",
                    "Build Inputs Exception: ${e.message}"
            )
            AccelerationLogger.logError(
                    20005,
                    "Build Inputs Exception: ${e.message}",
                    false
            )
            return null
        }

        return inputs
    }

    /**
     * Collects the signature's names that are absent from knownInputNames, logs one error per name
     * and returns true if any were found; a known name the signature lacks is not reported.
     */
    private fun hasMissingInputs(inputSignatureKeys: Array<String>): Boolean {
        val missingInputs = mutableListOf<String>()
        inputSignatureKeys.forEach {
            if (!knownInputNames.contains(it)) {
                missingInputs.add(it)
            }
        }
        // Every unknown name is logged before returning, so one run shows all mismatches, not only
        // the first.
        for (missingInput in missingInputs) {
            AccelerationLogger.logError(
                    20005,
                    "Required input tensor name not provided: \"$missingInput\"",
                    false
            )
        }
        return missingInputs.isNotEmpty()
    }
}
