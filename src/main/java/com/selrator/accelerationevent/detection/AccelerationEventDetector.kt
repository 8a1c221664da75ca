package com.selrator.accelerationevent.detection

import android.location.Location
import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.commonevent.beans.IBaseData
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.data.CommonEventDetector
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import java.util.EnumSet
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Event detector for motion-based acceleration detection.
 *
 * This detector extends [CommonEventDetector] to identify potential acceleration events
 * by analyzing accelerometer, gyroscope, and location data in real-time. It maintains
 * separate windows of sensor data and checks them for braking or acceleration patterns.
 *
 * The detector performs the following key operations:
 * - Maintains sliding windows for different sensor types
 * - Checks location and mems data against the configured thresholds
 * - Triggers and manages post-event data collection
 * - Hands triggers to the data collector once their post-event window has passed
 *
 * @param sensorDataProcessor The sensor data processor that provides sensor data
 * @param dataCollector The collector responsible for capturing and processing event data
 * @param config Configuration parameters for the acceleration detection algorithm
 */
class AccelerationEventDetector(
    sensorDataProcessor: SensorDataProcessor,
    private val dataCollector: AccelerationDataCollector,
    private val config: AccelerationConfiguration
) : CommonEventDetector(sensorDataProcessor) {

    /**
     * Triggers that passed all checks wait here until their post-event window has elapsed. The
     * queue is concurrent because it is iterated and modified in completePendingSnapshots.
     */
    private val pendingSnapshots = ConcurrentLinkedQueue<TriggerSample>()

    /**
     * Stops event detection and drops the triggers still waiting, so none reaches the next trip.
     */
    override fun stopEventDetector() {
        super.stopEventDetector()
        pendingSnapshots.clear()
    }

    /**
     * This sums the meter distances between consecutive fixes, with Location.distanceBetween
     * writing each result into results[0]. Fewer than two fixes gives 0.
     */
    private fun computeTotalDistance(locArray: List<LocationData>): Float {
        val results = FloatArray(1) {0f}
        var totalDistance = 0f

        for (i in 1 until locArray.size) {
            Location.distanceBetween(
                locArray[i].latitude,
                locArray[i].longitude,
                locArray[i - 1].latitude,
                locArray[i - 1].longitude,
                results
            )
            totalDistance += results[0]
        }

        return totalDistance
    }

    fun startEventDetection() {
        super.startEventDetector(
            EnumSet.of(
                SensorType.ACCELEROMETER,
                SensorType.GYROSCOPE,
                SensorType.LOCATION
            )
        )
    }

    override fun eventInProgress(): Boolean {
        return false
    }

    override fun onAccelChange(sensorData: SensorData) {
        AccelerationLogger.logIfDebug(
            "ACL_EVNT_MGR",
            "addAccelData",
            sensorData.toString(),
        )
        // The sample is added before checking, so the accel window is never empty in
        // checkForTriggerEvents. Pending snapshots are checked on every accel sample, whether or
        // not the window was evaluated.
        accelWindow.add(sensorData)
        if (checkForTriggerEvents(accelWindow, gyroWindow, locationWindow)) {
            // Once the window has been evaluated, the older data is trimmed
            val firstTs = accelWindow.first().sensorTime
            // firstTs is read before the accel window is trimmed, so gyro and location are cut to
            // the span the evaluated accel window started at.
            trimWindowBefore(locationWindow, firstTs)
            trimWindowBefore(gyroWindow, firstTs)
            trimToRecentWindow(accelWindow)
        }
        completePendingSnapshots(pendingSnapshots, sensorData)
    }

    override fun onGyroChange(sensorData: SensorData) {
        AccelerationLogger.logIfDebug(
            "ACL_EVNT_MGR",
            "addGyroData",
            sensorData.toString(),
        )
        gyroWindow.add(sensorData)
    }

    override fun onLocationChange(locationData: LocationData) {
        AccelerationLogger.logIfDebug(
            "ACL_EVNT_MGR",
            "addLocationData",
            locationData.toString(),
        )
        locationWindow.add(locationData)
    }

    private fun buildEventTrigger(
        accelWindow: Queue<SensorData>,
        gyroWindow: Queue<SensorData>,
        locationWindow: Queue<LocationData>
    ): TriggerSample? {
        // An empty window yields no trigger, but the caller still treats the window as evaluated
        // and trims it.
        if (accelWindow.isEmpty() || gyroWindow.isEmpty() || locationWindow.isEmpty()) {
            AccelerationLogger.logIfDebug(
                "ACL_EVNT_MGR",
                "checkForEventTrigger",
                "Accel Window size is: ${accelWindow.size}" +
                        "Gyro Window size is: ${gyroWindow.size}" +
                        "Location Window size is: ${locationWindow.size}" +
                        ". + They can't be empty."
            )
            return null
        }

        val trigger = TriggerSample()

        trigger.startTime = accelWindow.first().sensorTime
        trigger.endTime = accelWindow.last().sensorTime
        trigger.startOffset = accelWindow.first().timeReceived
        trigger.endOffset = accelWindow.last().timeReceived
        // Some trigger fields carry location summaries: maxSpeed and accuracy are window maxima,
        // and confidence is the mean accuracy.
        trigger.maxSpeed = locationWindow.maxOf { it.speed }
        trigger.accuracy = locationWindow.maxOf { it.accuracy }
        trigger.confidence = locationWindow.map { it.accuracy }.average().toFloat()

        // Verify the location criteria (speed given in mph, converted to m/s)
        val conditionSpeed = LocationFilter.anySpeedAbove(
            locationWindow = locationWindow,
            speedMetersPerSec = config.speedThresholdMPH * 0.44704f
        )
        trigger.isStart = conditionSpeed
        val conditionAccuracy = LocationFilter.allAccuracyWithin(
            locationWindow = locationWindow,
            minAccuracy = config.accuracyThresholdMeters
        )
        trigger.isStop = conditionAccuracy

        // Verify the mems sensor data values
        val triggerThresholdsMet = calculateTriggerThresholds(
            accelData = accelWindow,
            gyroData = gyroWindow,
            locData = locationWindow,
            eventTrigger = trigger
        )

        trigger.isCorrected = triggerThresholdsMet

        // A trigger is returned only when the speed, accuracy and sensor-threshold checks all
        // pass.
        val isTrip = conditionAccuracy && conditionSpeed && triggerThresholdsMet

        trigger.isMoving = isTrip

        AccelerationLogger.logIfDebug(
            "ACL_EVNT_MGR",
            "checkForEventTrigger",
            "Accuracy condition met: $conditionAccuracy. " +
                    "Speed condition met: $conditionSpeed. " +
                    "Mems data conditions met: $triggerThresholdsMet."
        )

        return if (isTrip) trigger else null
    }

    /**
     * Clear data from window where data could be considered too old
     */
    private fun <T : IBaseData> trimToRecentWindow(window: Queue<T>) {
        // The accel window is trimmed relative to its newest sample with a 1 s span. It must grow
        // back to the deceleration span before the next evaluation.
        QueueTrimmer.trimOlderThanNewest(
            nanosToClear = 1_000_000_000L,
            window = window
        )
    }

    private fun <T : IBaseData> trimWindowBefore(
        listToCheck: Queue<T>,
        timestampBeforeToClear: Long
    ) {
        QueueTrimmer.trimUpTo(
            clearTimestamp = timestampBeforeToClear,
            window = listToCheck
        )
    }

    private fun completePendingSnapshots(
        pendingEventSnapshots: Queue<TriggerSample>,
        sensorData: SensorData
    ) {
        // ConcurrentLinkedQueue iterators are weakly consistent, so removing the current element
        // during iteration does not throw.
        val pendingSnapshotsIter = pendingEventSnapshots.iterator()
        while(pendingSnapshotsIter.hasNext()) {
            val pendingEvent = pendingSnapshotsIter.next()
            // For example, with endTime 50 s and a 5 s post window, the trigger completes on the
            // first accel sample at or after 55 s.
            val triggerTripEndTimestamp = pendingEvent.endTime + ((config.amdPostWindowSeconds * 1000000000L).toLong())
            if (sensorData.sensorTime >= triggerTripEndTimestamp) {
                // Notify data collector of an event that occurred
                dataCollector.handleEventTrigger(pendingEvent)
                dataCollector.stopPostEventDataCollection()
                pendingEventSnapshots.remove(pendingEvent)
            }
        }
    }

    private fun calculateTriggerThresholds(
        accelData: Queue<SensorData>,
        gyroData: Queue<SensorData>,
        locData: Queue<LocationData>,
        eventTrigger: TriggerSample
    ): Boolean {

        val locationList = locData.toList()
        // The check uses the last offset+1 fixes. For example, 10 fixes with offset 3 give
        // minIndex 6 and slice fixes 6 to 9. With too few fixes the method returns false before
        // the mems data is checked.
        val minIndex = locationList.lastIndex - config.locationPointOffset

        // If there are no earlier points in the time range that we can access, fail the check
        if (minIndex < 0) return false

        val startIndex = minIndex
        val endIndex = locationList.size

        val locationTriggerRange = locationList.slice(startIndex until endIndex)

        val indexOfEarliestPoint = locationTriggerRange.first()
        val indexOfLatestPoint = locationTriggerRange.last()

        // Calculate the speed difference per second over the chosen time range
        val pointSpeedDifference = (indexOfLatestPoint.speed - indexOfEarliestPoint.speed)
        // This is float division, so fixes with equal sensorTime give infinity or NaN instead of
        // throwing. With NaN, both comparisons below are false.
        val timeDiffSeconds = (indexOfLatestPoint.sensorTime - indexOfEarliestPoint.sensorTime) * 1e-9f
        // For example, speed falling from 20 to 14 m/s over 2 s gives -3 m/s².
        val speedDifferencePerSecond = pointSpeedDifference / timeDiffSeconds
        eventTrigger.avgSpeed = speedDifferencePerSecond

        // The earliest fix's latitude and longitude go into startLatitude and endLatitude. The
        // latest fix's go into startLongitude and endLongitude.
        eventTrigger.startLatitude = indexOfEarliestPoint.latitude
        eventTrigger.endLatitude = indexOfEarliestPoint.longitude
        eventTrigger.startLongitude = indexOfLatestPoint.latitude
        eventTrigger.endLongitude = indexOfLatestPoint.longitude

        // speedLimit holds the earliest fix's speed and heading holds the latest fix's speed.
        eventTrigger.speedLimit = indexOfEarliestPoint.speed
        eventTrigger.heading = indexOfLatestPoint.speed
        eventTrigger.speedDelta = pointSpeedDifference

        // Distance in meters converted to miles
        eventTrigger.distance = computeTotalDistance(locationTriggerRange) * 0.000621371f

        val isBrakeThresholdMet = speedDifferencePerSecond < config.locationBrakeThresholdMPS2
        eventTrigger.isValid = isBrakeThresholdMet
        val isAccelThresholdMet = speedDifferencePerSecond > config.locationAccelThresholdMPS2
        eventTrigger.isSignificant = isAccelThresholdMet

        // If mem weight thresholds are enabled, check the mems sensor data
        val isMemsDataThresholdsSatisfied = when {
            // When memsWeight is off, mems data can never trigger and only the location thresholds
            // count. When it is on, both accel and gyro magnitudes must exceed their thresholds.
            config.memsWeight -> {
                val accelMag = MagnitudeStats.maxMagnitude(accelData)
                val gyroMag = MagnitudeStats.smoothedMaxMagnitude(gyroData, config.gyroSmoothWindowReadings)

                // startSpeed holds the accel magnitude and endSpeed holds the smoothed gyro
                // magnitude.
                eventTrigger.startSpeed = accelMag
                eventTrigger.endSpeed = gyroMag

                val triggeredMagAccel = accelMag > config.accMagThresholdMPS2
                val triggeredMagGyro = gyroMag > config.gyroMagThresholdRPS

                AccelerationLogger.logIfDebug(
                    "ACL_EVNT_MGR",
                    "calculateTriggerSensorThresholds",
                    "Mems Accel Magnitude threshold met: $triggeredMagAccel. ($accelMag " +
                            "> ${config.accMagThresholdMPS2}). Mems Gyro " +
                            "Magnitude smoothed threshold met: $triggeredMagGyro. " +
                            "($gyroMag > ${config.gyroMagThresholdRPS})."
                )

                 triggeredMagAccel && triggeredMagGyro
            }
            else -> {
                false
            }
        }

        AccelerationLogger.logIfDebug(
            "ACL_EVNT_MGR",
            "calculateTriggerSensorThresholds",
            "Braking threshold met: $isBrakeThresholdMet. ($speedDifferencePerSecond " +
                    "< ${config.locationBrakeThresholdMPS2}). Acceleration threshold met: " +
                    "$isAccelThresholdMet. ($speedDifferencePerSecond > " +
                    "${config.locationAccelThresholdMPS2}). Mems data thresholds met: " +
                    "$isMemsDataThresholdsSatisfied."
        )

        // If the location thresholds or the memsWeight thresholds are exceeded, start collection, otherwise this isn't an event
        return isBrakeThresholdMet || isAccelThresholdMet || isMemsDataThresholdsSatisfied
    }

    /**
     * This method checks for potential trigger events to start a collection of the surrounding data.
     *
     * @param accelWindow The accelerometer data.
     * @param gyroWindow The gyroscope data.
     * @param locationWindow The location data.
     * @return true if the accelerometer window spans the deceleration window and was evaluated.
     */
    private fun checkForTriggerEvents(
        accelWindow: ConcurrentLinkedQueue<SensorData>,
        gyroWindow: ConcurrentLinkedQueue<SensorData>,
        locationWindow: ConcurrentLinkedQueue<LocationData>
    ): Boolean {
        // This function checks if a trigger is present based on the look-back window. If not,
        // it continues to keep data in a look-back window.
        val decelerationWindowNS = config.decelerationWindowSizeSeconds * 1_000_000_000L

        // The window is never empty here because onAccelChange adds a sample before calling this.
        val windowDuration = accelWindow.last().sensorTime - accelWindow.first().sensorTime
        // If the accelerometer window spans the deceleration window, evaluate a trigger
        return if (windowDuration >= decelerationWindowNS) {
            AccelerationLogger.logIfDebug(
                "ACL_EVNT_MGR",
                "QA::checkForTriggerEvents",
                "Trigger found. Duration: $windowDuration. Expected Duration: $decelerationWindowNS. Start: ${accelWindow.first().sensorTime}. End: ${accelWindow.last().sensorTime}."
            )
            val eventTrigger = buildEventTrigger(accelWindow, gyroWindow, locationWindow)

            if (eventTrigger != null) {
                AccelerationLogger.logIfDebug(
                    "ACL_EVNT_MGR",
                    "QA::TriggerSatisfied",
                    "Trigger found and passed all checks."
                )
                // Post-event collection starts before the trigger is queued, so the collector is
                // buffering by the time the trigger can complete. Each passing trigger calls this
                // again, even while others are still pending.
                dataCollector.startPostEventDataCollection()

                pendingSnapshots.add(eventTrigger)
            }

            // This returns true even when no trigger was built, so the caller trims the windows
            // after every evaluation.
            true
        } else {
            // Not ready to evaluate trigger for this timestamp yet
            false
        }
    }

    companion object {
    }
}
