package com.ixtaren.internal.api.types

/**
 * The speed thresholds, in meters per second, between stopped and moving, and how often a location
 * is asked for and at most how often one is taken, in seconds.
 */
data class StopDetect(
    val lowThres: Double,
    val highThres: Double,
    val sampleRateInSeconds: Long = 60,
    var fastestIntervalInSeconds: Long = 60
)
