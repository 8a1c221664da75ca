/*
 * Lets a sensor reading through only when enough time has passed since the last reading that was
 * let through.
 */
package com.selrator.coreengine.obfuscated

class SensorDelayGate(delayInNanoSec: Float, toleranceInNanoSec: Float) {
    private var lastSensorTimeNanos: Long = 0L
    private val delayNanos = delayInNanoSec
    private val toleranceNanos = toleranceInNanoSec

    /**
     * A boolean to rate limit the data.
     */
    fun isRateLimited(sensorTimeNanos: Long): Boolean {
        // For example, with delay 20,000,000 and tolerance 1,000,000, a gap of 18,500,000 is
        // limited while a gap of 19,000,000 passes and becomes the new reference.
        return if (sensorTimeNanos - lastSensorTimeNanos >= delayNanos - toleranceNanos) {
            lastSensorTimeNanos = sensorTimeNanos
            false
        } else {
            true
        }
    }
}
