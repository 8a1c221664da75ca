package com.selrator.coreengine.obfuscated

/**
 * receivedTime carries the key "systemTimeStamp" in its annotation, so renaming the property
 * leaves that key unchanged.
 */
internal abstract class TimedSensorSample(
    @field:jj.c_2("sensorTime")
    val sensorTime: Long,
    @field:jj.c_2("pressure")
    val pressure: Float,
    @field:jj.c_2("systemTimeStamp")
    val receivedTime: Long
)
