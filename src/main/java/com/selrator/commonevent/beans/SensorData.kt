/*
 * Holds one three-axis sensor reading with its sensor and receipt timestamps.
 */
package com.selrator.commonevent.beans

import kotlin.math.pow
import kotlin.math.sqrt

data class SensorData(
    val xAxis: Float,
    val yAxis: Float,
    val zAxis: Float,
    override val sensorTime: Long,
    override val timeReceived: Long,
    val sensorType: Int
) : IBaseData {
    /**
     * Euclidean length of the axis vector, computed once at construction; for example, (3, 4, 0)
     * gives 5.
     */
    val magnitude:Float = sqrt((xAxis.pow(2) + yAxis.pow(2) + zAxis.pow(2)))
}
