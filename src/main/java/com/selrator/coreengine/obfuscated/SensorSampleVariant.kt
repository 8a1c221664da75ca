package com.selrator.coreengine.obfuscated

/**
 * Adds no members; all five values go unchanged to SensorEvent.
 */
abstract class SensorSampleVariant(
    xAxis: Float,
    yAxis: Float,
    zAxis: Float,
    sensorTime: Long,
    timeReceived: Long
) : SensorEvent(xAxis, yAxis, zAxis, sensorTime, timeReceived)
