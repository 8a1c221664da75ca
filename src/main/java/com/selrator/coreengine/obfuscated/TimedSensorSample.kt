/*
 * Base timestamped pressure sample; Gson serializes receivedTime under the JSON key
 * systemTimeStamp, and the other fields keep their own names.
 */
package com.selrator.coreengine.obfuscated

abstract class TimedSensorSample(
    @field:com.google.gson.annotations.SerializedName("sensorTime")
    val sensorTime: Long,
    @field:com.google.gson.annotations.SerializedName("pressure")
    val pressure: Float,
    @field:com.google.gson.annotations.SerializedName("systemTimeStamp")
    val receivedTime: Long
)
