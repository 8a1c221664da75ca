/*
 * Extension functions that wrap a Location's raw speed and timestamp in converter types.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.SpeedConverter

/**
 * The Float speed is widened to Double for SpeedConverter.
 */
fun Location.speed(): SpeedConverter = SpeedConverter(speed.toDouble())

fun Location.time(): DateConverter = DateConverter(time)
