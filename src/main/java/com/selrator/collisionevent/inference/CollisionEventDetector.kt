package com.selrator.collisionevent.inference

import com.selrator.collisionevent.beans.samples.EventTrigger
import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonEventDetector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import java.util.EnumSet
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.ln

/**
 * A class responsible for determining if collisions have occurred in a vehicle.
 *
 * @property sensorDataProcessor analyzes the sensor readings to help detect and predict collisions
 * @property dataManager handles post-event data collection and prediction
 * @property config holds threshold values for acceleration and sensor data
 */
internal class CollisionEventDetector(
    sensorDataProcessor: SensorDataProcessor,
    private val dataManager: CollisionDataManager,
    private val config: CollisionConfiguration,
) : CommonEventDetector(sensorDataProcessor) {
    /**
     * Triggers move through stages: candidates wait for location data to confirm a deceleration,
     * then become corroborated, then wait for their payload.
     */
    private val candidateTriggers: ConcurrentLinkedQueue<EventTrigger> =
        ConcurrentLinkedQueue<EventTrigger>()
    private val corroboratedTriggers: ConcurrentLinkedQueue<EventTrigger> =
        ConcurrentLinkedQueue<EventTrigger>()
    /**
     * Each entry belongs to the corroboratedTriggers entry at the same position. Both are added
     * and removed together.
     */
    private val decelerationDrops: ConcurrentLinkedQueue<Float> = ConcurrentLinkedQueue<Float>()
    /**
     * Holds triggers whose prediction succeeded. Each one is emitted once its payload window has
     * elapsed.
     */
    private val postEventTriggers: ConcurrentLinkedQueue<EventTrigger> =
        ConcurrentLinkedQueue<EventTrigger>()

    /**
     * Calculate the deceleration threshold value required for a collision based on the vehicle's
     * initial speed.
     * @param eventSpeed The vehicle's initial speed in MPH
     * @return deceleration threshold in miles per hour per second
     */
    private fun decelerationThreshold(eventSpeed: Float): Float {
        // Solves gamma0 + gammaV·v + gammaA·a = ln(gammaP/(1−gammaP)) for a. gammaP must lie
        // strictly between 0 and 1 for the log to be finite.
        val gamma0 = config.decelerationParameters.gamma0
        val gammaV = config.decelerationParameters.gammaV
        val gammaA = config.decelerationParameters.gammaA
        val gammaP = config.decelerationParameters.gammaP
        val term1 = ln(gammaP / (1 - gammaP))

        // For example, gammaP = 0.5, gamma0 = 1, gammaV = 0.1, gammaA = 0.5 and v = 30 give (0 − 1
        // − 3)/0.5 = −8 mph/s.
        return (term1 - gamma0 - (gammaV * eventSpeed)) / gammaA
    }

    private fun clearQueues() {
        corroboratedTriggers.clear()
        candidateTriggers.clear()
        decelerationDrops.clear()
        postEventTriggers.clear()
    }

    /**
     * Only corroborated triggers count toward the limit. Candidates and post-event triggers do
     * not.
     */
    private fun isQueueFull(): Boolean =
        corroboratedTriggers.size >= config.maximumSimultaneousEvents


    /**
     * Util function to start the detector
     */
    fun startDetection() {
        startEventDetector(EnumSet.of(SensorType.ACCELEROMETER,SensorType.LOCATION))
    }

    @Override
    override fun eventInProgress(): Boolean {
        // An event counts as in progress while any corroborated trigger still waits for its
        // post-event window.
        return corroboratedTriggers.isNotEmpty()
    }

    @Override
    override fun onAccelChange(sensorData: SensorData) {
        CollisionLogger.logIfDebug(ML_EVENT_DETECTOR, "addAccelData", sensorData.toString())
        accelWindow.add(sensorData)

        // Expiry runs before new triggers are detected. A trigger moved to postEventTriggers here
        // is checked by the next line on the same sample.
        expireSensorTriggers(sensorData.sensorTime)
        expirePostEventTriggers(sensorData.sensorTime)

        // Update trigger candidate queue with new data points
        if (detectTriggerEvents(accelWindow, locationWindow)) {

            // Trim the acceleration window data queue
            trimAccelWindow(accelWindow)
        }
    }

    @Override
    override fun onLocationChange(locationData: LocationData) {
        CollisionLogger.logIfDebug(ML_EVENT_DETECTOR, "addLocationData", locationData.toString())
        locationWindow.add(locationData)

        // Corroboration runs before trimming, so samples around older triggers are still in the
        // window.
        corroborateDeceleration(candidateTriggers, locationWindow)

        trimLocationWindow(locationWindow)
    }

    /**
     * Clean up the CollisionEventDetector's queues and data windows
     */
    @Override
    override fun stopEventDetector() {
        if (eventInProgress()) {
            CollisionLogger.log(
                ML_EVENT_DETECTOR, "stopEventDetector",
                "Collision evaluation is interrupted due to trip termination"
            )
        }
        // The base detector is stopped first, then the local queues are cleared.
        super.stopEventDetector()
        clearQueues()
    }

    /**
     * Calculate the acceleration between two data points in time. Negative numbers correspond to
     * deceleration.
     * @param prevSample The earlier reading
     * @param sample The later reading
     * @return Acceleration between two locations in mph /s
     */
    private fun accelerationBetween(prevSample: LocationData, sample: LocationData): Float {
        // Converts nanoseconds to seconds. With speeds in mph, 30 to 20 mph over 2 s gives −5
        // mph/s.
        val deltaT = (sample.sensorTime - prevSample.sensorTime) * 1e-9f

        return (sample.speed - prevSample.speed) / deltaT
    }

    /**
     * Any post event data collection that has expired due to time duration is dispatched to ML inference and resources are released
     * @param currentTime current timestamp
     */
    private fun expirePostEventTriggers(currentTime: Long) {

        postEventTriggers.peek()?.let { expiredSensorTrigger ->
            val timeBetweens = currentTime - expiredSensorTrigger.eventTimestamp
            val windowDuration = (config.postEventPayloadWindowDurationSeconds * 1_000_000_000L).toLong()

            // Only the head is checked, so at most one payload is emitted per accel sample.
            if (timeBetweens >= windowDuration){
                val peekedSnapshot = postEventTriggers.remove()
                dataManager.emitEventPayload(peekedSnapshot)
            }
        }

    }

    /**
     * Find the minimum acceleration between pairs of data points two samples apart in the given
     * location data window.
     * @param locationWindow The location data to search through
     * @param lookBackTimestamp The earliest sensor time to consider
     * @param lookForwardTimestamp The latest sensor time to consider
     * @return The minimum speed delta over the given set of location data
     */
    private fun findMinSpeedDrop(
        locationWindow: Queue<LocationData>,
        lookBackTimestamp: Long,
        lookForwardTimestamp: Long,
    ): Float {
        // Counts every in-range sample, including the first two that only seed the pair.
        var validPoints = 0
        // Starts at 0, so only decelerations are kept. With none, 0 is returned.
        var minSpeedDrop = 0.0f
        var prevPrevSample: LocationData? = null
        var prevSample: LocationData? = null
        for (sample in locationWindow) {
            // Limit the range to be between left and right window bounds
            if ((lookBackTimestamp <= sample.sensorTime) && (lookForwardTimestamp >= sample.sensorTime)) {
                // Both bounds are inclusive. Acceleration is taken across two samples: fixes at
                // t0, t1 and t2 yield t0 to t2, then t1 to t3.
                validPoints++
                // Set the first sample
                if (prevPrevSample == null) {
                    prevPrevSample = sample
                    continue
                }

                // Set the second sample
                if (prevSample == null) {
                    prevSample = sample
                    continue
                }

                // If enough samples have been taken to generate a valid deceleration...
                // 1. Calculate a new deceleration
                val speedDrop = accelerationBetween(prevPrevSample, sample)

                // 2. Set the new minimum deceleration if it is less than the exists
                if (speedDrop < minSpeedDrop) {
                    minSpeedDrop = speedDrop
                }

                // 3. Shift the previous location data so the next loop sets a new deceleration
                prevPrevSample = prevSample
                prevSample = sample
            }
        }
        // Too few samples report 0, the same as no drop.
        if (validPoints < config.minimumPointsInDecelerationWindow) {
            CollisionLogger.log(
                ML_EVENT_DETECTOR, "calcMinSpeedDrop",
                "Not enough data points available to satisfy deceleration check."
            )
            return 0.0f
        }
        return minSpeedDrop
    }

    /**
     * Maintain a reasonable size for the window of location data points
     * @param locationWindow The queue to be trimmed of old samples
     */
    private fun trimLocationWindow(locationWindow: Queue<LocationData>) {
        // Make sure the location window contains enough data
        if (locationWindow.lastOrNull() == null) {
            return
        }

        val keepDurationNanos = (config.locationWindowDurationSeconds * 1_000_000_000L).toLong()
        // For example, a last fix at 100 s with a 20 s keep duration gives a cutoff of 80 s.
        val staleTime = locationWindow.last().sensorTime - keepDurationNanos
        SlidingWindowPruner.dropOldData(staleTime, locationWindow)
    }

    /**
     * Find the location sample with the peak speed in the speed data.
     * @param speedData The array of speed data recorded by the GPS receiver
     * @param eventTimestamp Timestamp of the event in nanoseconds
     * @return The location sample with the peak speed
     */
    private fun findPeakSpeedSample(
        speedData: Array<LocationData>,
        eventTimestamp: Long,
    ): LocationData {
        // Set the speed threshold scan position to the correct side of the data set
        val lookBackTimestamp =
            (eventTimestamp - (config.locationWindowLookBackPeriodSeconds * 1_000_000_000L))

        // Identify the first speed data
        var peakSample: LocationData = speedData.firstOrNull() ?: return DefaultSensorDataFactory.createDefaultLocation()

        // Iterate through the location data
        var secondPeakFound = false
        // Samples before the first one at or before eventTimestamp are skipped. From there the
        // fastest is kept, ending with the first sample at or before the look-back time. That
        // sample is included. With no sample at or before the event, the first sample is returned.
        for (sample in speedData.reversed()) {
            // Skip samples later than the event until one at or before it is found
            if ((sample.sensorTime <= eventTimestamp) && !secondPeakFound) {
                secondPeakFound = true
                peakSample = sample
            } else if (!secondPeakFound) {
                continue
            }

            // If we've identified a new peak speed, update the top speed
            if (sample.speed > peakSample.speed) {
                peakSample = sample
            }

            // Stop looking after we've reached certain point in time
            if (sample.sensorTime <= lookBackTimestamp) {
                break
            }
        }
        CollisionLogger.logIfDebug(
            ML_EVENT_DETECTOR, "speedThreshold",
            "Value: $peakSample"
        )
        return peakSample
    }

    /**
     * Scan the accelerometer window for acceleration events and set triggers if conditions are met.
     * @param accelWindow Queue containing the accelerometer data
     * @param locationWindow Queue containing the location data
     * @return True if the accelerometer window spans the sensor window duration
     */
    private fun detectTriggerEvents(
        accelWindow: Queue<SensorData>,
        locationWindow: Queue<LocationData>,
    ): Boolean {
        // Ensure there is enough trip data before attempting to detect a collision
        val duration = accelWindow.last().sensorTime -
                accelWindow.first().sensorTime

        // Returning false leaves the window untrimmed until it spans the full duration.
        val windowDuration = config.sensorWindowDurationSeconds * 1_000_000_000L
        val hitDurationThreshold = duration >= windowDuration

        // The window does not span the required duration yet
        if (!hitDurationThreshold) {
            return false
        }

        // Returns true even when suppressed, so the window still slides by one stride.
        if (!triggerRequirementsMet(config)) {
            return true
        }

        // The trigger keeps these array copies, not the live queues.
        val peakWindow = accelWindow.toTypedArray()
        val speedWindow = locationWindow.toTypedArray()

        // Only logs a misalignment, the scan goes on regardless
        checkWindowSanity(peakWindow, speedWindow)

        // Scan each accelerometer reading for collision potential
        val eventTimestamp = peakWindow.first().sensorTime
        // The event time is the first sample of the accel window.
        val speedSample = findPeakSpeedSample(speedWindow, eventTimestamp)
        // On success, post-event collection has already started.
        if (!startPostEventIfTriggered(peakWindow, speedSample)) {
            return true
        }

        // If all the threshold conditions are met, create a potential trigger event
        val triggerSnapshot = EventTrigger(
            config.accelerationMagnitudeThresholdGs,
            config.minimumSpeedThresholdMPH,
            eventTimestamp,
            speedSample.speed,
            speedSample.latitude,
            speedSample.longitude,
            peakWindow,
            speedWindow,
        )

        // Add the potential trigger event to the candidates queue
        candidateTriggers.add(triggerSnapshot)
        CollisionLogger.logIfDebug(
            ML_EVENT_DETECTOR,
            "checkForTriggerEvents",
            "Event Timestamp: $eventTimestamp."
        )
        CollisionLogger.logIfDebug(
            ML_EVENT_DETECTOR,
            "checkForTriggerEvents",
            "Speed Corrboration Timestamp: ${speedSample.sensorTime}"
        )
        return true
    }

    /**
     * Release any event data collection that has expired due to time duration, freeing up resources
     * and setting up for the next event sensor window to get collected.
     * @param timestamp current timestamp
     */
    private fun expireSensorTriggers(timestamp: Long) {
        // Only the head is examined. The trigger and its deceleration drop are removed together to
        // keep both queues aligned.
        corroboratedTriggers.peek()?.let { expiredSensorTrigger ->
            val eventWindowDuration =
                timestamp - expiredSensorTrigger.eventTimestamp
            val postWindowDuration = (config.postEventSensorWindowDurationSeconds * 1_000_000_000L).toLong()

            if (eventWindowDuration >= postWindowDuration) {
                val peekedSnapshot = corroboratedTriggers.remove()
                val decelDrop = decelerationDrops.remove()
                // A trigger whose prediction failed is dropped and never gets a payload.
                val inferenceStarted = dataManager.predictEvent(peekedSnapshot, decelDrop)
                if (inferenceStarted) {
                    postEventTriggers.add(peekedSnapshot)
                }
            }
        }
    }

    private fun trimAccelWindow(accelWindow: Queue<SensorData>) {
        // Slides the window by one stride. For example, a first sample at 10 s with a 0.5 s stride
        // gives a cutoff of 10.5 s.
        val from = accelWindow.first().sensorTime
        val staleTime =
            (from + (config.sensorWindowStrideLengthSeconds * 1_000_000_000L).toLong())
        SlidingWindowPruner.dropOldData(staleTime, accelWindow)
    }

    private fun corroborateDeceleration(
        pendingSnapshots: Queue<EventTrigger>,
        locationWindow: Queue<LocationData>,
    ) {
        for (triggerEvent in pendingSnapshots) {

            // The window is non-empty because onLocationChange has just added to it.
            val currTs = locationWindow.last().sensorTime
            val from = triggerEvent.eventTimestamp
            // Despite the names, the search spans from eventTimestamp − look-back to
            // eventTimestamp + look-forward. The named arguments below swap them into that order.
            val lookBackTimestamp =
                (from + (config.locationWindowLookForwardPeriodSeconds * 1_000_000_000L).toLong())

            val lookForwardTimestamp =
                (triggerEvent.eventTimestamp - (config.locationWindowLookBackPeriodSeconds * 1_000_000_000L).toLong())

            // The trigger stays pending until location data reaches the end of its look-forward
            // period.
            if (currTs >= lookBackTimestamp) {
                var saveDecelDrop = false
                // When the corroborated queue is full, the candidate is discarded without a
                // deceleration check.
                if (!isQueueFull()) {
                    val decelDrop = findMinSpeedDrop(
                        locationWindow = locationWindow,
                        lookBackTimestamp = lookForwardTimestamp,
                        lookForwardTimestamp = lookBackTimestamp
                    )

                    // If the deceleration threshold is met, save the drop to denote corroboration
                    val decelThresh = decelerationThreshold(triggerEvent.eventSpeed)

                    // Decelerations are negative, so a drop at or below the threshold is at least
                    // as hard a deceleration.
                    if (decelDrop <= decelThresh) {
                        corroboratedTriggers.add(triggerEvent)
                        decelerationDrops.add(decelDrop)
                        saveDecelDrop = true
                    } else {
                        CollisionLogger.logIfDebug(
                            ML_EVENT_DETECTOR, "checkDecelCorroboration",
                            "Deceleration check failed for snapshot: $triggerEvent."
                        )
                    }
                }

                // Remove the potential candidate event from the queue
                pendingSnapshots.remove()

                // Post-event collection was started at trigger time. It is stopped here when the
                // trigger is not corroborated.
                if (!saveDecelDrop) {
                    dataManager.stopPostEventDataCollection()
                }
            }
        }
    }

    /**
     * Checks the CollisionEventDetector for the minimum number of sensor data points in the sliding window requirement.
     * @param config: Parameter fetches data from config.
     * @return: Returns true if all the requirements are met or false otherwise.
     */
    private fun triggerRequirementsMet(config: CollisionConfiguration): Boolean {
        // Both checks always run, so both suppression reasons can be logged.
        var eventTrigger = true
        if (config.minimumPointsInSensorWindow > accelWindow.size) {
            CollisionLogger.logIfDebug(
                ML_EVENT_DETECTOR, "triggerRequirementsMet",
                "Suppressing trigger due to minimum sensor points requirement not met."
            )
            eventTrigger = false
        }
        if (isQueueFull()) {
               CollisionLogger.logIfDebug(
                ML_EVENT_DETECTOR, "triggerRequirementsMet",
                "Suppressing Trigger Event due to maximum allowed in queue."
            )
            eventTrigger = false
        }
        return eventTrigger
    }

    /**
     * Next, check if the speed during the highest acceleration value is within the given speed
     * range.
     * @param sample A valid LocationData point
     * @return True if the speed threshold condition is met, false otherwise
     */
    private fun isSpeedInRange(sample: LocationData): Boolean {
        // Both bounds are inclusive.
        val rangeAchieved =
            ((sample.speed >= config.dataCollectionSpeedMPH) &&
                    (sample.speed <= config.maximumSpeedThresholdMPH))

                    CollisionLogger.logIfTrueOrDebug(
                rangeAchieved, ML_EVENT_DETECTOR, "speedThresholdSatisfied",
            "Value: ${config.dataCollectionSpeedMPH} <= ${sample.speed} <= ${config.maximumSpeedThresholdMPH}"
        )
        return rangeAchieved
    }

    /**
     * Checks to see if more than half of the acceleration samples in an array are over a threshold.
     * @param accelData The array containing just the last acceleration values of a window
     * @return True if the condition is met, false otherwise
     */
    private fun isAccelThresholdMet(accelData: Array<SensorData>): Boolean {
        val countSamplesInRange = accelData.count { it.magnitude >= config.accelerationMagnitudeThresholdGs }

        // Needs a strict majority. 10 samples need 6, 7 samples need 4, and an empty array never
        // passes.
        val sizeBy2 = (accelData.size / 2)
        val accelThresholdSatisfied = countSamplesInRange > sizeBy2

                CollisionLogger.logIfTrueOrDebug(
            accelThresholdSatisfied, ML_EVENT_DETECTOR, "accelThresholdSatisfied",
            "Value: $countSamplesInRange > $sizeBy2"
        )
        return accelThresholdSatisfied
    }

    /**
     * Examines the given data to determine if a post-event window should be started. Checks include
     * enough acceleration samples over a threshold and if the speed during the highest acceleration
     * value is within the given speed range.
     * @param accelData The array containing the last acceleration values of a window
     * @param speedSample The location data associated with the acceleration
     * @return True if the threshold condition is met, false otherwise
     */
    private fun startPostEventIfTriggered(
        accelData: Array<SensorData>,
        speedSample: LocationData,
    ): Boolean {
        // First, check if there are enough samples with high acceleration
        if (!isAccelThresholdMet(accelData)) {
            return false
        }

        // Next, check if the speed during the highest acceleration value is within the given speed
        // range
        if (!isSpeedInRange(speedSample)) {
            return false
        }
        // Collection starts before corroboration. corroborateDeceleration stops it again if the
        // trigger fails.
        dataManager.startPostEventDataCollection()
        return true
    }

    /**
     * Checks the given data windows to make sure that the location window is not older than the accel window
     * @param peakWindow: Array containing the accelerometer data
     * @param speedWindow: Array containing the location data
     * @return: Returns true if the windows do not align or false otherwise.
     */
    private fun checkWindowSanity(
        peakWindow: Array<SensorData>,
        speedWindow: Array<LocationData>,
    ): Boolean {
        // Compares the newest accel time with the oldest location time, so only a fully disjoint
        // pair is flagged.
        val startPeakWindowTs = peakWindow.last().sensorTime
        // An empty location window yields 0 and is never flagged.
        val startSpeedWindow = speedWindow.firstOrNull()?.sensorTime ?: 0L

        if (startPeakWindowTs < startSpeedWindow) {
            CollisionLogger.logIfDebug(
                ML_EVENT_DETECTOR, "checkSanityOnDataWindows",
                "Timestamps between accel and location windows DO NOT ALIGN! (${startPeakWindowTs} < $startSpeedWindow)"
            )
            return true
        }
        return false
    }

    companion object {
        private const val ML_EVENT_DETECTOR = "ML_EVNT_DTCTR"
    }
}
