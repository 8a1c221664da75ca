/*
 * Abstract three-axis sample that passes axis values and both timestamps straight to SensorSample.
 */
package com.selrator.coreengine.obfuscated

abstract class MotionSample2(
    xAxis: Float,
    yAxis: Float,
    zAxis: Float,
    sensorTime: Long,
    timeReceived: Long

) : SensorSample(
    xAxis,
    yAxis,
    zAxis,
    sensorTime,
    timeReceived
)
