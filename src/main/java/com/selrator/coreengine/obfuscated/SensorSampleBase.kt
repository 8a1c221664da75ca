package com.selrator.coreengine.obfuscated

/**
 * Adds no members; all five values go unchanged to SensorSample.
 */
abstract class SensorSampleBase(
    xAxis: Float,
    yAxis: Float,
    zAxis: Float,
    sensorTime: Long,
    timeReceived: Long
) : SensorSample(xAxis, yAxis, zAxis, sensorTime, timeReceived)
