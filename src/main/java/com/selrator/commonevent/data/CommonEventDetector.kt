package com.selrator.commonevent.data

import logging.LoggerHolder
import com.selrator.commonevent.sensor.SensorDataProcessor
import com.selrator.commonevent.sensor.SensorType
import java.util.EnumSet

/**
 * Base class for detecting common trip-level events
 *
 * @param sensorDataProcessor reference to the SensorDataProcessor
 */
@Suppress("unused")
abstract class CommonEventDetector(sensorDataProcessor: SensorDataProcessor): SensorCollectorBase(
    sensorDataProcessor = sensorDataProcessor
) {

    /**
     * Starts the event detector
     *
     * @param sensorTypes list of the sensor types to start collecting
     */
    open fun startEventDetector(sensorTypes: EnumSet<SensorType>) {
        startCollector(sensorTypes)
    }

    /**
     * Returns event in progress status
     *
     * @return if a common event is in progress
     */
    abstract fun eventInProgress(): Boolean

    /**
     * Stops event detection
     */
    open fun stopEventDetector() {
        // An event in progress is only logged, never finished. stopCollector still runs and clears
        // the windows either way.
        if (eventInProgress()) {
            LoggerHolder.logger.log(
                "COMMON_EVENT_DTCTR",
                "stopEventDetector",
                "Event detector evaluation is interrupted due to trip termination."
            )

        }
        stopCollector()
    }

    companion object
}
