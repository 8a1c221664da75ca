/*
 * Base class for one three-axis sensor reading, holding the sensor's own time and the time it was
 * received; Gson maps each field to its JSON key.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

abstract class SensorSample(

   @SerializedName("axisX")
   val xAxis: Float,

   @SerializedName("axisY")
   val yAxis: Float,

   @SerializedName("axisZ")
   val zAxis: Float,

   @SerializedName("sensorTime")
   val sensorTime: Long,

   @SerializedName("systemTimeStamp")
   val timeReceived: Long
)
