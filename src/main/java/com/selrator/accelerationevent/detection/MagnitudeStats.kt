/*
 * Computes the peak acceleration magnitude over a sample queue, either raw or as the highest
 * moving average across consecutive samples.
 */
package com.selrator.accelerationevent.detection

import com.selrator.commonevent.beans.SensorData
import java.util.Queue

object MagnitudeStats {

    internal fun maxMagnitude(window: Queue<SensorData>): Float = window.maxOf { it.magnitude }

    // Largest moving average of the magnitude over windows of smoothNumPoints samples
    internal fun smoothedMaxMagnitude(window: Queue<SensorData>, smoothNumPoints: Int): Float {
        // Starting at zero means a queue shorter than smoothNumPoints, which yields no full
        // windows, returns 0.
        var maxValue = 0.0
        window.windowed(smoothNumPoints, 1, false) {
            val smoothedValue = it.map { it.magnitude }.average()
            if (maxValue < smoothedValue) {
                maxValue = smoothedValue
            }
        }
        return maxValue.toFloat()
    }
}
