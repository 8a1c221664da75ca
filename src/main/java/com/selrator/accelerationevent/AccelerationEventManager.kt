/*
 * Runs acceleration and braking detection by combining a TensorFlow Lite model with sensor data.
 * start() first loads a model interpreter, preferring a file picked from files over the local
 * model file, and wraps it in a predictor and a payload builder. It then builds the sensor
 * processor, the data collector and the detector that share them, registers for sensor data, and
 * starts detection and collection. Call loadConfiguration before start if needed, since start
 * reads the configuration once; stop() stops both parts and unregisters every sensor feed.
 */
package com.selrator.accelerationevent

import android.content.Context
import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.accelerationevent.detection.AccelerationDataCollector
import com.selrator.accelerationevent.detection.AccelerationEventDetector
import com.selrator.accelerationevent.detection.AccelerationLogger
import com.selrator.accelerationevent.detection.EventPayloadBuilder
import com.selrator.accelerationevent.detection.InterpreterFactory
import com.selrator.accelerationevent.detection.MlEventPredictor
import com.selrator.accelerationevent.detection.ModelFileUtils
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.util.JsonHelper
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import org.tensorflow.lite.Interpreter
import java.net.URI

/**
 * High level acceleration manager.
 *
 * AccelerationEventManager detects acceleration and braking events from accelerometer, gyroscope
 * and location data, using a TensorFlow Lite model.
 *
 * @param context Application context, used to look up the local model file
 * @param dataRequestor Supplies the sensor data used for detection
 * @param listenerCommon Listener to handle events and errors
 */
class AccelerationEventManager(
    private val context: Context,
    private val dataRequestor: ICommonEventSensorDataRequestor,
    private val listenerCommon: ICommonEventListener
) : ICommonEvent {

    /**
     * Stays null until loadConfiguration parses successfully; initComponents puts defaults here
     * when it is still null, and loading the local fallback model overwrites it with defaults.
     */
    private var configuration: AccelerationConfiguration? = null
    private var sensorDataProcessor: SensorDataProcessor? = null
    private var eventDetector: AccelerationEventDetector? = null
    private var dataCollector: AccelerationDataCollector? = null
    private var tfliteInterpreter: Interpreter? = null
    private var modelRunner: MlEventPredictor? = null
    private var modelPathHolder: EventPayloadBuilder? = null
    /**
     * Canonical path of the most recently loaded model file, set only by a successful loadModel
     * and passed to EventPayloadBuilder.
     */
    private var modelPath = ""

    /**
     * Candidate model URIs; ModelFileUtils.selectModelUri reads them only while no interpreter has
     * been loaded yet.
     */
    override var files: Array<URI> = emptyArray<URI>()

    /**
     * These are assignments to shared objects, so logging goes through the listener of whichever
     * manager was constructed last.
     */
    init {
        AccelerationLogger.listenerCommon = listenerCommon
        logging.LoggerHolder.logger = AccelerationLogger
    }

    /**
     * Must run only after initTFLiteComponents returned true, because modelRunner and
     * modelPathHolder are dereferenced with !! here.
     */
    private fun initComponents() {
        if (configuration == null) {
            AccelerationLogger.logError(20002, "Configuration not set before start, using default", true)
            configuration = AccelerationConfiguration()
        }

        sensorDataProcessor = SensorDataProcessor(
            accelSampleRate = 25,
            gyroSampleRate = 25,
            baroSampleRate = 25
        )
        dataCollector = AccelerationDataCollector(sensorDataProcessor!!, modelRunner!!, modelPathHolder!!, listenerCommon, configuration!!)
        eventDetector = AccelerationEventDetector(sensorDataProcessor!!, dataCollector!!, configuration!!)
    }

    private fun initTFLiteComponents(): Boolean {
        // The interpreter is loaded once and kept across later start calls; the predictor and
        // payload builder below are rebuilt on every call.
        if (tfliteInterpreter == null) {
            val server = ModelFileUtils.selectModelUri(files)
            val local = ModelFileUtils.getLocalModelUri(context)
            if (server == null && local == null) {
                AccelerationLogger.log("AccelerationEventManager", "initTFLiteComponents", "No valid Tensorflow Lite model files found!")
                return false
            }
            // The server model is tried first; the local model is tried only if that fails, for
            // example files selects nothing while a local model exists.
            if (!loadModel(server)) {
                if (!loadModel(local)) {
                    AccelerationLogger.log("AccelerationEventManager", "initTFLiteComponents", "Failed to load any valid model file.")
                    return false
                } else {
                    // The local fallback model runs with the default configuration
                    configuration = AccelerationConfiguration()
                }
            }
        }
        modelPathHolder = EventPayloadBuilder(modelPath)
        modelRunner = MlEventPredictor(tfliteInterpreter!!)
        return true
    }

    /**
     * All three feeds deliver into the same receiver of the processor that initComponents built.
     */
    private fun registerSensors() {
        if (sensorDataProcessor != null) {
            dataRequestor.registerForAccelerometerData(sensorDataProcessor!!.sensorDataReceiver, 40000)
            dataRequestor.registerForGyroscopeData(sensorDataProcessor!!.sensorDataReceiver, 40000)
            dataRequestor.registerForLocationData(sensorDataProcessor!!.sensorDataReceiver, 40000)
        }
    }

    /**
     * Runs without checking state, so stop can be called even after start returned early.
     */
    private fun unregisterSensors() {
        dataRequestor.unregisterFromAccelerometerData()
        dataRequestor.unregisterFromGyroscopeData()
        dataRequestor.unregisterFromBarometerData()
        dataRequestor.unregisterFromLocationData()
    }

    /**
     * Returns false before start has built the detector.
     */
    override fun inProgress(): Boolean {
        return eventDetector?.eventInProgress() ?: false
    }

    override fun loadConfiguration(jsonElement: JsonElement) {

        try {
            configuration = JsonHelper.json.decodeFromJsonElement<AccelerationConfiguration>(jsonElement)
        } catch (e: Exception) {
            AccelerationLogger.log("AccelerationEventManager",
                "loadConfiguration", "Failed to parse configuration. Exception: ${e.message}")
        }
    }

    override fun start() {
        // When no model loads, nothing is built or registered, so inProgress keeps returning
        // false.
        if(!initTFLiteComponents()) {
            AccelerationLogger.logError(20006,
                "Error using the provided model file and the default.", false)
            return
        }
        initComponents()
        registerSensors()
        eventDetector?.startEventDetection()
        dataCollector?.startDataCollection()
    }

    /**
     * Safe-call operators make stop a no-op for components that were never created.
     */
    override fun stop() {
        eventDetector?.stopEventDetector()
        dataCollector?.stopDataCollector()
        unregisterSensors()
        AccelerationLogger.log("AccelerationEventManager", "stop", "Acceleration/braking detection stopped")
    }

    private fun loadModel(uri: URI?): Boolean {
        val model = ModelFileUtils.toFile(uri) ?: return false
        return try {
            // On an exception the fields keep their previous values, so an earlier interpreter and
            // path survive a failed attempt.
            tfliteInterpreter = InterpreterFactory.createInterpreter(model)
            modelPath = model.canonicalPath
            true
        } catch (e: Exception){
            AccelerationLogger.log("AccelerationEventManager", "initTFLiteComponents",
                "Failed Tensorflow Model file initialization. URI: $uri. Exception: ${e.localizedMessage}")
            AccelerationLogger.logError(20004, "Failed to load provided model file. URI: $uri. Exception: ${e.localizedMessage}", false)
            false
        }
    }

    companion object
}
