/*
 * Runs collision detection from sensor data through a TensorFlow Lite model. start() makes sure a
 * configuration exists, then gets an interpreter: an injected one, the first model URI in files,
 * or a local fallback model. It then builds the sensor processor, data manager and detector,
 * registers the sensor streams, and starts collecting and detecting. stop() halts the detector and
 * collector and unregisters the sensors. loadConfiguration and files are read only when start
 * runs, so they need to be set before it.
 */
package com.selrator.collisionevent

import android.content.Context

import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.collisionevent.inference.CollisionDataManager
import com.selrator.collisionevent.inference.CollisionEventDetector
import com.selrator.collisionevent.inference.CollisionPredictor
import com.selrator.collisionevent.inference.CollisionLogger
import com.selrator.collisionevent.inference.EventPayloadBuilder
import com.selrator.collisionevent.inference.ModelFileHelper
import com.selrator.collisionevent.inference.TfLiteInterpreterFactory
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.util.JsonHelper

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

import java.io.File
import java.net.URI

import org.tensorflow.lite.Interpreter

class CollisionEventManager(private val context: Context, private val dataRequestor: ICommonEventSensorDataRequestor, private var listenerCommon: ICommonEventListener) : ICommonEvent {

    companion object {
        private const val TAG = "CollisionEventManager"
    }

    private var interpreter: Interpreter? = null
    private var configuration: CollisionConfiguration? = null
    private var sensorDataProcessor: SensorDataProcessor? = null
    private var modelFileLoader: EventPayloadBuilder? = null
    private var modelPath: String = ""
    private var modelRunner: CollisionPredictor? = null
    private var dataCollector: CollisionDataManager? = null
    private var eventDetector: CollisionEventDetector? = null
    override var files: Array<URI> = arrayOf()

    /**
     * Sends CollisionLogger reports to this manager's listener and installs CollisionLogger as the
     * shared logger, so both keep whatever the most recently constructed manager assigned.
     */
    init {
        CollisionLogger.listenerCommon = listenerCommon
        logging.LoggerHolder.logger = CollisionLogger
    }

    /**
     * With an injected interpreter, loadModels skips the file lookup entirely, and modelPath keeps
     * its initial value.
     */
    constructor(context: Context, dataRequestor: ICommonEventSensorDataRequestor, listenerCommon: ICommonEventListener, interpreter: Interpreter? = null) : this(context, dataRequestor, listenerCommon) {
        this.interpreter = interpreter
    }

    /**
     * The configuration is settled before the models load because loading the fallback model
     * replaces it and createComponents dereferences it. On false, no components are built and
     * start registers nothing.
     */
    private fun prepareDetection(): Boolean {
        if (configuration == null) {
            CollisionLogger.reportError(20002, "Configuration not set before start, using default", true)
            configuration = CollisionConfiguration()
        }
        if (!loadModels()) {
            CollisionLogger.reportError(20006, "Error using the provided model file and the default.", false)

            return false
        }
        createComponents()
        return true
    }

    private fun createComponents() {
        sensorDataProcessor = SensorDataProcessor(configuration!!.maximumAccelerometerSampleRate, configuration!!.maximumGyroscopeSampleRate, configuration!!.maximumBarometerSampleRate, 0.10197f, 1.0f, 0.1f, 2.23694f)
        // The collector and the detector share one sensor processor, and the detector takes the
        // collector, so this construction order is required.
        dataCollector = CollisionDataManager(modelRunner!!, sensorDataProcessor!!, modelFileLoader!!, listenerCommon, configuration!!)
        eventDetector = CollisionEventDetector(sensorDataProcessor!!, dataCollector!!, configuration!!)
    }


    /**
     * For example, if the first URI in files fails to load and the local file loads, the local
     * model is used with a default configuration. If neither URI is found, false is returned
     * before any load is attempted.
     */
    private fun loadModels(): Boolean {
        if (interpreter == null) {
            // Get the first valid model URI from the provided list
            val firstValidModelUri = ModelFileHelper.getFirstModelUri(files)

            // Get local fallback model file
            val localModelFile = ModelFileHelper.getLocalModelFileUri(context)

            // Check if both model and fallback are unavailable
            if (firstValidModelUri == null && localModelFile == null) {
                CollisionLogger.log(TAG, "initTFLiteComponents", "No valid Tensorflow Lite model files found!")
                return false
            }

            // Attempt to load the primary model
            val isPrimaryModelLoaded = loadModelFile(firstValidModelUri)

            if (!isPrimaryModelLoaded) {
                // If the primary model fails, fall back to the local model file
                if (!loadModelFile(localModelFile)) {
                    CollisionLogger.log(TAG, "initTFLiteComponents", "Failed to load any valid model file.")
                    return false
                }

                // Reset to default configuration if local model is loaded
                configuration = CollisionConfiguration()
            }
        }

        // Create the payload builder and the predictor
        modelFileLoader = EventPayloadBuilder(modelPath)
        // interpreter is non-null here, because it was either injected or assigned by a successful
        // loadModelFile.
        modelRunner = CollisionPredictor(interpreter!!)
        return true
    }

    private fun registerSensors() {
        // Sampling periods in microseconds, e.g. 50 Hz gives 20,000.
        val maxRateAcc: Int = configuration!!.accelSamplePeriod
        val maxRateGyro: Int = configuration!!.gyroSamplePeriod
        val maxRateBaro: Int = configuration!!.baroSamplePeriod
        val maxRateLoc: Int = configuration!!.locationSamplePeriod
        // All four streams feed the same receiver. If no processor was built, nothing is
        // registered.
        if (sensorDataProcessor != null) {
            dataRequestor.registerForAccelerometerData(sensorDataProcessor!!.sensorDataReceiver, maxRateAcc)
            dataRequestor.registerForGyroscopeData(sensorDataProcessor!!.sensorDataReceiver, maxRateGyro)
            dataRequestor.registerForBarometerData(sensorDataProcessor!!.sensorDataReceiver, maxRateBaro)
            dataRequestor.registerForLocationData(sensorDataProcessor!!.sensorDataReceiver, maxRateLoc)
        }
    }

    /**
     * These calls run whether or not registration happened, for example after a failed start.
     */
    private fun unregisterSensors() {
        dataRequestor.unregisterFromAccelerometerData()
        dataRequestor.unregisterFromGyroscopeData()
        dataRequestor.unregisterFromBarometerData()
        dataRequestor.unregisterFromLocationData()
    }

    /**
     * Reports false until start has built a detector.
     */
    override fun inProgress(): Boolean {
        return eventDetector?.eventInProgress() ?: false
    }

    /**
     * A parse failure keeps the previous configuration. If that is null, prepareDetection later
     * substitutes the defaults. The new value takes effect only at the next start, which rebuilds
     * the components.
     */
    override fun loadConfiguration(jsonElement: JsonElement) {
        try {
            configuration = JsonHelper.json.decodeFromJsonElement<CollisionConfiguration>(jsonElement)
        } catch (e: Exception) {
            CollisionLogger.log(TAG, "loadConfiguration", "Failed to parse configuration. Exception: " + e.message)
        }
    }

    /**
     * Each call reruns model loading and component creation, replacing the previous collector and
     * detector. The non-null assertions hold because prepareDetection only returns true after
     * createComponents.
     */
    override fun start() {
        if (prepareDetection()) {
            registerSensors()
            dataCollector!!.startCollecting()
            eventDetector!!.startDetection()
            CollisionLogger.log(TAG, "start", "collision detection started")
        } else {
            CollisionLogger.log(TAG, "start", "collision detection failed to start")
        }
    }

    /**
     * The safe calls let stop run before start, in which case it only unregisters the sensors.
     */
    override fun stop() {
        eventDetector?.stopEventDetector()
        dataCollector?.stopDataCollector()
        unregisterSensors()
        CollisionLogger.log(TAG, "stop", "collision detection stopped")
    }

    /**
     * A null or unresolvable URI returns false without touching the current interpreter or
     * modelPath.
     */
    private fun loadModelFile(modelUri: URI?): Boolean {
        var modelLoaded = false
        var modelFile: File? = ModelFileHelper.getFileFromUri(modelUri)
        if (modelFile == null) return false
        try {
            // Create TensorFlow Lite interpreter using the factory
            interpreter = TfLiteInterpreterFactory.createInterpreter(modelFile)

            // Set the model path
            modelPath = modelFile.canonicalPath

            modelLoaded = true
        } catch (e: Exception) {
            // Failures are both logged and reported with code 20004, so the caller can fall back
            // to another model.
            CollisionLogger.log(TAG, "initTFLiteComponents", "Failed Tensorflow Model file initialization. URI: " + modelUri + ". Exception: " + e.localizedMessage)
            CollisionLogger.reportError(20004, "Failed to load provided model file. URI: " + modelUri + ". Exception: " + e.localizedMessage, false)
        }
        return modelLoaded
    }

}
