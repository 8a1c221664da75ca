package com.ixtaren.internal.api.types

/** The speed thresholds, in meters per second, between stopped and moving. */
data class StopDetect(val lowThres: Double, val highThres: Double)
