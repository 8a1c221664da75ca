package com.selrator.collisionevent.inference

import android.location.Location
import com.selrator.collisionevent.beans.payload.EventPayload
import com.selrator.collisionevent.beans.payload.LocationPayloadData
import com.selrator.collisionevent.beans.payload.MotionData
import com.selrator.collisionevent.beans.payload.PressureData
import com.selrator.collisionevent.beans.payload.TriggerData
import com.selrator.collisionevent.beans.samples.CollisionModelOutputs
import com.selrator.collisionevent.beans.samples.EventTrigger
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventInfo
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonDataCollector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import com.selrator.commonevent.util.JsonHelper
import java.util.EnumSet
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * This class is responsible for the flow of data during the post-event window
 *
 * @property predictor is responsible for generating the predictions for an event result
 * @property sensorDataProcessor is responsible for collecting sensor data during the event window
 * @property payloadBuilder builds the event payload from the post-event data
 * @property listener is used to notify the library user of an event occurring
 * @property config holds threshold and duration numbers
 */
class CollisionDataManager(
    private val predictor: CollisionPredictor,
    sensorDataProcessor: SensorDataProcessor,
    private val payloadBuilder: EventPayloadBuilder,
    private val listener: ICommonEventListener?,
    private val config: CollisionConfiguration,
) : CommonDataCollector(sensorDataProcessor) {
    /**
     * Holds one entry for each time predictEvent returns true. emitEventPayload takes the head, so
     * events pair with payloads in FIFO order.
     */
    private val pendingEvents: ConcurrentLinkedQueue<EventInfo> = ConcurrentLinkedQueue<EventInfo>()
    /**
     * Paired by position with pendingEvents. Both queues are always appended together and removed
     * together, and that keeps them aligned.
     */
    private val pendingOutputs: ConcurrentLinkedQueue<CollisionModelOutputs> =
        ConcurrentLinkedQueue<CollisionModelOutputs>()

    /**
     * Stops data collection and drops the pending events with their outputs, as the detector drops
     * their triggers, so the next trip's payloads do not pair with this trip's events.
     */
    override fun stopDataCollector() {
        super.stopDataCollector()
        pendingEvents.clear()
        pendingOutputs.clear()
    }

    /**
     * Utility function to get the distance between two geographical locations in meters
     * @param startLoc The start of the location
     * @param endLoc The destination of the location
     * @return The distance between the locations in meters
     */
    private fun distanceMeters(startLoc: LocationData, endLoc: LocationData): Float {
        // Location.distanceBetween writes the distance into results[0]. It fills bearing slots
        // only when the array is longer, so one slot gives just the distance.
        val distanceMeters = FloatArray(1)
        Location.distanceBetween(
            startLoc.latitude,
            startLoc.longitude,
            endLoc.latitude,
            endLoc.longitude,
            distanceMeters
        )
        return distanceMeters[0]
    }

    /**
     * Utility functions which starts data manager
     * */
    fun startCollecting() {

        // The post-event payload needs all four streams, so all four are subscribed here.
        startDataCollector( EnumSet.of(SensorType.ACCELEROMETER,SensorType.GYROSCOPE,SensorType.BAROMETER,SensorType.LOCATION))

        CollisionLogger.log(TAG, "startDataManager", "Data Manager started.")
    }

    @Override
    override fun onAccelChange(sensorData: SensorData) {
        accelWindow.add(sensorData)
        CollisionLogger.logIfDebug(
            TAG,
            "onAccelChange",
            "adding accel data: ${accelWindow.size}"
        )

        // Seconds are converted to sensor-time nanoseconds. For example, a 30 s history at
        // sensorTime 100 s gives a threshold of 70_000_000_000 ns.
        val staleTimestampThreshold = sensorData.sensorTime - (config.sensorSampleHistoryDurationSeconds * 1_000_000_000L).toLong()
        SlidingWindowPruner.dropOldData(staleTimestampThreshold, accelWindow)

        // The history window is updated and trimmed before the sample is offered to the post-event
        // buffer.
        addAccelPostEvent(sensorData)
    }

    @Override
    override fun onBaroChange(sensorData: SensorData) {
        baroWindow.add(sensorData)
        CollisionLogger.logIfDebug(
            TAG,
            "onBaroChange",
            "adding baro data: ${baroWindow.size}"
        )

        val staleTimestampThreshold = sensorData.sensorTime - (config.sensorSampleHistoryDurationSeconds * 1_000_000_000L).toLong()
        SlidingWindowPruner.dropOldData(staleTimestampThreshold, baroWindow)
        addBaroPostEvent(sensorData)
    }

    @Override
    override fun onGyroChange(sensorData: SensorData) {
        gyroWindow.add(sensorData)
        CollisionLogger.logIfDebug(
            TAG,
            "onGyroChange",
            "adding gyro data: ${gyroWindow.size}"
        )

        val staleTimestampThreshold = sensorData.sensorTime - (config.sensorSampleHistoryDurationSeconds * 1_000_000_000L).toLong()
        SlidingWindowPruner.dropOldData(staleTimestampThreshold, gyroWindow)
        addGyroPostEvent(sensorData)
    }

    @Override
    override fun onLocationChange(locationData: LocationData) {
        locationWindow.add(locationData)
        CollisionLogger.logIfDebug(
            TAG,
            "onLocationChange",
            "adding location data: ${locationWindow.size}"
        )

        val staleTimestampThreshold = locationData.sensorTime - (config.sensorSampleHistoryDurationSeconds * 1_000_000_000L).toLong()
        SlidingWindowPruner.dropOldData(staleTimestampThreshold, locationWindow)
        addLocationPostEvent(locationData)
    }

    /**
     * Utility function that creates the event info which is passed back to the client.
     *
     * @param eventStartEpoch Start Time of the Event(Epoch in milliseconds)
     * @param eventEndEpoch End Time of the Event (Epoch in Milliseconds)
     * @param eventTimestamp Sensor time of the event in nanoseconds
     * @param eventSpeed Speed at the time of the event
     * @param eventLatitude Latitude of the event point
     * @param eventLongitude Longitude of the event point
     * @param eventFlag Flag given to the event
     * @param outputArray Contains collision model outputs
     * @param speedChange Minimum deceleration found while corroborating the event
     * @param accelArray Post-event accelerometer samples
     * @param locationArray Post-event location samples
     * @return EventInfo with all event details
     */
    private fun buildEvent(
        eventStartEpoch: Long,
        eventEndEpoch: Long,
        eventTimestamp: Long,
        eventSpeed: Float,
        eventLatitude: Double,
        eventLongitude: Double,
        eventFlag: Int,
        outputArray: FloatArray,
        speedChange: Float,
        accelArray: Array<SensorData>,
        locationArray: Array<LocationData>,
    ): EventInfo {
        val info: EventInfo
        // With no location fix, speeds, distance and coordinates are zeroed, the duration is 0 and
        // the model outputs are dropped (passed as an empty array).
        if (locationArray.isEmpty()) {
            info = EventInfo(
                202,
                eventFlag.toFloat(),
                floatArrayOf(),
                0F,
                0F,
                0F,
                0F,
                0F,
                0F,
                eventStartEpoch,
                eventEndEpoch,
                0.0,
                0.0,
                0.0,
                0.0,
                0F
            )
            CollisionLogger.log(TAG, "buildEvent", "Missing Location Data!")
        } else {
            // This branch has a non-empty array, so first() and last() cannot throw. Start and end
            // speed come from the ends of the post-event window.
            val startSpeed = locationArray.first().speed
            val endSpeed = locationArray.last().speed
            val endLatitude = locationArray.last().latitude
            val endLongitude = locationArray.last().longitude
            // Converts nanoseconds to seconds, measured from the trigger to the last post-event
            // accel sample. For example, 5_000_000_000 ns gives 5.0 s.
            val eventDuration = (accelArray.last().sensorTime - eventTimestamp) * 1e-9f
            // Meters to miles
            val distanceMiles =
                distanceMeters(locationArray.first(), locationArray.last()) * 0.000621371f

            // The distance is the straight line between the first and last fix, not the path
            // driven. For example, 1609.34 m × 0.000621371 ≈ 1.0 mile.
            info = EventInfo(
                202,
                eventFlag.toFloat(),
                outputArray,
                eventSpeed,
                0F,
                startSpeed,
                endSpeed,
                speedChange,
                distanceMiles,
                eventStartEpoch,
                eventEndEpoch,
                eventLatitude,
                eventLongitude,
                endLatitude,
                endLongitude,
                eventDuration
            )
        }
        return info
    }

    /**
     * Stops the post-event data collection and, unless the model outputs say otherwise, builds the
     * event payload and sends it to the listener
     *
     * @param triggerSnapshot : Snapshot of trigger event
     */
    fun emitEventPayload(triggerSnapshot: EventTrigger) {
        CollisionLogger.log(TAG, "stopPostEventData", "Stopped collecting post-event data.")

        // The samples are copied out before collection stops, so the payload holds what the
        // post-event window gathered.
        val accelArray = peekAccelPostEventData()!!.toTypedArray()
        val gyroArray = peekGyroPostEventData()!!.toTypedArray()
        val baroArray = peekBaroPostEventData()!!.toTypedArray()
        val locationArray = peekLocationPostEventData()!!.toTypedArray()
        stopPostEventDataCollection()

        // remove() throws NoSuchElementException on an empty queue. A call is only valid after a
        // matching predictEvent returned true.
        val info = pendingEvents.remove()
        val modelOutputs = pendingOutputs.remove()
        // Only an explicit 0 suppresses the payload. A null createPayload still creates it. The
        // queue entries are consumed either way.
        if (modelOutputs.createPayload == null || modelOutputs.createPayload != 0) {
            val payload = payloadBuilder.buildPayload(
                info,
                MotionData.create(accelArray),
                MotionData.create(gyroArray),
                PressureData.create(baroArray),
                LocationPayloadData.create(locationArray),
                TriggerData.create(triggerSnapshot),
                modelOutputs,
                config,
            )
            // Without a listener the payload is built but never delivered.
            listener?.onEventPayloadCreated(JsonHelper.json.encodeToJsonElement(EventPayload.serializer(), payload))
        } else {
            CollisionLogger.log(
                TAG, "stopPostEventData",
                "Payload not created due to False Positive Confidence condition unsatisfied."
            )
        }
    }

    /**
     * Utility function that will predict if a collision has occurred with the new predicted model data
     *
     * @param triggerSnapshot : Snapshot of trigger event
     * @param speedChange : change in the speeds
     * @return true if an event was predicted and queued for its payload
     */
    fun predictEvent(triggerSnapshot: EventTrigger, speedChange: Float): Boolean {
        CollisionLogger.log(TAG, "stopPostEventData", "Stopped collecting post-event data.")

        // The buffers are only peeked here. Collection keeps running until emitEventPayload stops
        // it.
        val accelPostWindow = peekAccelPostEventData()!!.toTypedArray()
        val gyroPostWindow = peekGyroPostEventData()!!.toTypedArray()
        val baroPostWindow = peekBaroPostEventData()!!.toTypedArray()
        val locationPostWindow = peekLocationPostEventData()!!.toTypedArray()

        // Every early false return leaves both pending queues untouched. The caller then schedules
        // no payload for this trigger.
        val inputPair = predictor.buildInputs(
            accelPostWindow,
            gyroPostWindow,
            baroPostWindow,
            locationPostWindow,
            triggerSnapshot.eventTimestamp,
            triggerSnapshot.eventSpeed,
            config,
        ) ?: return false

        val outputPair = predictor.generateOutputMaps() ?: return false

        val inferenceSuccessful = predictor.predict(inputPair, outputPair)
        if (!inferenceSuccessful) {
            val errorMessage = "Failed to create the prediction outputs."
            CollisionLogger.log(TAG, "stopPostEventData", errorMessage)
            return false
        }

        val collisionOutputs = CollisionModelOutputs(outputPair)
        val eventFlag = collisionOutputs.eventFlag
        // A flag of -4 reports dataQuality in place of modelPredictions. Any other flag, including
        // null, uses the predictions.
        val outputArray = if (collisionOutputs.eventFlag != null && collisionOutputs.eventFlag == -4) {
            collisionOutputs.dataQuality
        } else {
            collisionOutputs.modelPredictions
        }
        // A null flag or array means no event is reported or queued.
        if (eventFlag == null || outputArray == null) {
            val errorMessage = "Bad output. Flag: $eventFlag. OutputArray: ${outputArray.contentToString()}."
            CollisionLogger.log(TAG, "stopPostEventData", errorMessage)
            return false
        }

        // The start epoch is the receive time of the first accel sample that went into the
        // trigger. The end epoch is the last post-event accel sample's.
        val info = buildEvent(
            triggerSnapshot.eventAccelData.first()!!.timeReceived,
            accelPostWindow.last().timeReceived,
            triggerSnapshot.eventTimestamp,
            triggerSnapshot.eventSpeed,
            triggerSnapshot.eventLatitude,
            triggerSnapshot.eventLongitude,
            eventFlag,
            outputArray,
            speedChange,
            accelPostWindow,
            locationPostWindow,
        )

        // The event is reported now. Its payload follows later, when emitEventPayload consumes the
        // entries queued below.
        listener?.onEventOccurred(info)
        pendingEvents.add(info)
        pendingOutputs.add(collisionOutputs)
        return true
    }

    companion object {
        private const val TAG = "DATA_MGR"
    }
}
