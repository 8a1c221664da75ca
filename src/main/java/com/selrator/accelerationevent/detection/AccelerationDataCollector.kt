/*
 * Turns raw accelerometer, gyroscope and location samples into detected events and JSON payloads
 * for a listener. Each sensor callback keeps a look-back window trimmed to the configured prior
 * window and feeds the post-event lists. When a trigger's post-event window has passed,
 * handleEventTrigger snapshots those lists and runs the predictor on them. It then either adds the
 * result to an open session for the model's event type or emits a one-off payload at once.
 * Accelerometer callbacks also close sessions that have gone quiet, which notifies the listener
 * and emits the session payload.
 */
package com.selrator.accelerationevent.detection

import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonDataCollector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.JsonHelper
import kotlinx.serialization.json.encodeToJsonElement
import java.util.EnumSet
import java.util.HashMap

/**
 * This AccelerationDataCollector collects the sensor data and event data before and after
 * the event that are set in configuration
 *
 * sensorDataProcessor is Sensor Provider class, user of SDK need to pass this instance from
 * top
 */
class AccelerationDataCollector(
    sensorDataProcessor: SensorDataProcessor,
    private val predictor: MlEventPredictor,
    private val payloadHelper: EventPayloadBuilder,
    private val listenerCommon: ICommonEventListener?,
    private val config: AccelerationConfiguration,
) : CommonDataCollector(sensorDataProcessor) {

    /**
     * Holds one open session per model event type. handleEventTrigger creates and extends entries,
     * and only expireSessions removes them.
     */
    private val sessionsByType = HashMap<Int, EventSession>()

    /**
     * Returns the built EventInfo so the caller can pass the same instance into the payload.
     */
    private fun notifyEventOccurred(eventSession: EventSession): EventInfo {
        val eventInfo = EventInfoBuilder.buildEventInfo(eventSession)
        listenerCommon?.onEventOccurred(eventInfo)
        return eventInfo
    }

    /**
     * Start collecting desired data to analyze events
     */
    fun startDataCollection() {
        super.startDataCollector(
            EnumSet.of(
                SensorType.ACCELEROMETER,
                SensorType.GYROSCOPE,
                SensorType.BAROMETER,
                SensorType.LOCATION
            )
        )
        AccelerationLogger.log(
            "DATA_CLCTR",
            "startDataManager",
            "Data Manager started."
        )
    }

    /**
     * Get Accelerometer change data as a callback, the details about acceleration sensor will be in
     * [SensorData]
     *
     * @param sensorData accelerometer data info
     */
    override fun onAccelChange(sensorData: SensorData) {
        accelWindow.add(sensorData)
        AccelerationLogger.logIfDebug(
            "DATA_CLCTR",
            "onAccelChange",
            "adding accel data: ${accelWindow.size}"
        )
        val currentTimestamp = sensorData.sensorTime
        val amdPriorWindowSeconds = config.amdPriorWindowSeconds
        // Converts the prior window to nanoseconds to match sensorTime. For example, a 5 s window
        // at sensorTime 20_000_000_000 gives a cutoff of 15_000_000_000, and the window is trimmed
        // up to that cutoff.
        val cutOffTimestamp = currentTimestamp - (amdPriorWindowSeconds * 1000000000L).toLong()
        QueueTrimmer.trimUpTo(cutOffTimestamp, accelWindow)

        // If any post-event list is collecting data, add current data
        addAccelPostEvent(sensorData)

        // Cleanup any sessions that are not receiving data anymore
        expireSessions(sessionsByType, sensorData.sensorTime)
    }

    /**
     * Get Gyroscope change data as a callback, the details about Gyroscope sensor will be in
     * [SensorData]
     *
     * @param sensorData gyroscope data info
     */
    override fun onGyroChange(sensorData: SensorData) {
        gyroWindow.add(sensorData)
        AccelerationLogger.logIfDebug(
            "DATA_CLCTR",
            "onGyroChange",
            "adding gyro data: ${gyroWindow.size}"
        )
        val currentTimestamp = sensorData.sensorTime
        val amdPriorWindowSeconds = config.amdPriorWindowSeconds
        val cutOffTimestamp = currentTimestamp - (amdPriorWindowSeconds * 1000000000L).toLong()
        // Uses the same prior-window trim as the accelerometer, so all three look-back windows
        // cover the same span before their newest sample.
        QueueTrimmer.trimUpTo(cutOffTimestamp, gyroWindow)

        // If any post-event list is collecting data, add current data
        addGyroPostEvent(sensorData)
    }

    /**
     * Get Location change data as a callback, the details about Location sensor will be in
     * [LocationData]
     *
     * @param locationData location data info
     */
    override fun onLocationChange(locationData: LocationData) {
        locationWindow.add(locationData)
        AccelerationLogger.logIfDebug(
            "DATA_CLCTR",
            "onLocationChange",
            "adding location data: ${locationWindow.size}"
        )
        val currentTimestamp = locationData.sensorTime
        val amdPriorWindowSeconds = config.amdPriorWindowSeconds
        val cutOffTimestamp = currentTimestamp - (amdPriorWindowSeconds * 1000000000L).toLong()
        // Location samples are trimmed against their own newest timestamp, not against the
        // accelerometer clock.
        QueueTrimmer.trimUpTo(cutOffTimestamp, locationWindow)

        // If any post-event list is collecting data, add current data
        addLocationPostEvent(locationData)
    }

    private fun emitPayload(eventSession: EventSession, eventInfo: EventInfo) {

        AccelerationLogger.log(
            "DATA_CLCTR",
            "stopPostEventPayloadData",
            "Stopped collecting post-event data. Creating payload"
        )

        // A session produces a payload only if at least one of its samples was confirmed.
        // Otherwise the listener gets onEventOccurred from expireSessions but no payload.
        val isHard = eventSession.confirmedFlags.contains(true)

        if (isHard) {
            val eventPayload = payloadHelper.buildPayload(eventSession, eventInfo, config)

            // The payload object is serialised to a JsonElement with the shared JsonHelper
            // instance before it goes to the listener.
            listenerCommon?.onEventPayloadCreated(JsonHelper.json.encodeToJsonElement(eventPayload))
        }
    }

    /**
     * AccelerationEventDetector calls this once a trigger's post-event window has elapsed, and it
     * stops post-event collection right afterwards. The post-event lists are therefore still
     * filled when they are peeked here.
     */
    fun handleEventTrigger(eventTrigger: TriggerSample) {
        AccelerationLogger.log(
            "DATA_CLCTR",
            "stopPostEventData",
            "Stopped collecting post-trigger data."
        )

        // toList copies the current post-event samples, so samples that arrive later do not change
        // the model inputs.
        val accelData = peekAccelPostEventData()?.toList()
        val gyroData = peekGyroPostEventData()?.toList()
        val locData = peekLocationPostEventData()?.toList()
        // If any of the three post-event lists is absent, the trigger is dropped with only a log
        // line.
        if (accelData == null || gyroData == null || locData == null) {

            AccelerationLogger.log(
                "DATA_CLCTR",
                "stopPostEventData",
                "Missing data. Accel: $accelData. Gyro: $gyroData. Loc: $locData."
            )
            return
        }
        // Extract model inputs from sensor data
        val inputs = predictor.buildInputs(
            accelData,
            gyroData,
            locData,
            eventTrigger
        )
        val outputs = predictor.generateOutputMaps()

        // If the predictor cannot build inputs or output buffers, the trigger is discarded without
        // logging.
        if (inputs == null || outputs == null) {
            return
        }

        // If a problem occurred when getting the model outputs
        if (!predictor.predict(inputs, outputs)) {
            AccelerationLogger.log(
                "DATA_CLCTR",
                "stopPostEventModelData",
                "Couldn't get a prediction output from the model file."
            )
            return
        }

        // Wraps the raw output maps so that fields such as eventType and createEvent can be read
        // as typed values.
        val modelOutputs = ModelOutputs2(outputs)

        AccelerationLogger.log(
            "DATA_CLCTR",
            "QA::stopPostEventData",
            "Confidence: ${modelOutputs.confidence}. Create Event: ${modelOutputs.createEvent}. " +
                    "Create Payload: ${modelOutputs.createPayload}. " +
                    "Event Accel: ${modelOutputs.eventAcceleration}. " +
                    "Data Quality: ${modelOutputs.dataQuality.contentToString()}. " +
                    "End Trigger TS: ${modelOutputs.endTriggerTs}. " +
                    "Event TS Start: ${modelOutputs.eventStartTs}. " +
                    "Event TS End: ${modelOutputs.eventEndTs}. " +
                    "Event Type: ${modelOutputs.eventType}. " +
                    "Metrics: ${modelOutputs.modelMetrics.contentToString()}."
        )

        val eventType = modelOutputs.eventType
        // createEvent takes precedence over createPayload. Both are compared with true, so a null
        // output counts as false.
        if (modelOutputs.createEvent == true) {
            if (eventType == null) {
                AccelerationLogger.logError(20005,"Missing EVENT_TYPE output from model.", false)
                return
            }

            // The first trigger of a type opens a session. Later triggers of that type extend it
            // until expireSessions closes it.
            if (sessionsByType[eventType] == null) {
                sessionsByType[eventType] = EventSession()
            }

            // The entry is non-null here because the step above fills an empty slot.
            sessionsByType[eventType]!!.addSample(eventTrigger, modelOutputs, locData)
        } else if (modelOutputs.createPayload == true) {

            // On the payload-only path, a single-sample session is built and emitted immediately.
            // It is never stored, skips the confirmedFlags check and does not call
            // onEventOccurred.
            val eventSession = EventSession()
            eventSession.addSample(eventTrigger, modelOutputs, locData)
            val eventInfo = EventInfoBuilder.buildEventInfo(eventSession)

            val eventPayload = payloadHelper.buildPayload(eventSession, eventInfo, config)
            val eventPayloadJson = JsonHelper.json.encodeToJsonElement(eventPayload)

            // Notify listener of the created payload
            listenerCommon?.onEventPayloadCreated(eventPayloadJson)
        }
    }

    /**
     * Runs on every accelerometer sample, so sessions are closed on the accelerometer's clock.
     */
    private fun expireSessions(
        activeSessions: HashMap<Int, EventSession>,
        currentTimestamp: Long
    ) {

        val activeSessionsIter = activeSessions.keys.iterator()
        while(activeSessionsIter.hasNext()) {
            val activeSession = activeSessions[activeSessionsIter.next()] ?: continue
            // The value is in nanoseconds despite its name. It is the time since the last
            // trigger's post window ended. For example, now at 100 s with a 3 s post window and a
            // last trigger ending at 90 s gives 7 s, and with a 5 s cutoff the session expires.
            val secondsSinceLastEvent = currentTimestamp -
                    ((config.amdPostWindowSeconds * 1000000000L).toLong()) -
                    activeSession.triggers.last().endTime
            if (secondsSinceLastEvent >= (config.sessionCutoffSeconds * 1000000000L).toLong()) {
                // The listener is told of the event first, and the same EventInfo is then reused
                // to build the payload.
                notifyEventOccurred(activeSession).also {
                    emitPayload(activeSession, it)
                }

                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct map removal would raise during iteration.
                activeSessionsIter.remove()
            }
        }
    }

    companion object {
    }
}
