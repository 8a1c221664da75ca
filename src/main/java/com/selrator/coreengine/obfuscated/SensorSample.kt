package com.selrator.coreengine.obfuscated

import jj.c_2

internal abstract class SensorSample(

   @c_2("axisX")
   val xAxis: Float,

   @c_2("axisY")
   val yAxis: Float,

   @c_2("axisZ")
   val zAxis: Float,

   @c_2("sensorTime")
   val sensorTime: Long,

   @c_2("systemTimeStamp")
   val timeReceived: Long
)
