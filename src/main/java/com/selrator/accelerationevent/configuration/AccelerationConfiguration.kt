package com.selrator.accelerationevent.configuration

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoded input may leave any out and get the value below.
 * Renaming a property changes its serialized name. The brake threshold is negative and the
 * acceleration threshold positive, with the same 3.17 magnitude.
 */
@Serializable
data class AccelerationConfiguration(
    val decelerationWindowSizeSeconds: Float = 3.5f,

    /**
     * The interval between location points to be used in the calculation.
     */
    val locationPointOffset: Int = 1,

    /**
     * The threshold for considering a deceleration rate from location as an exceeding deceleration.
     */
    val locationBrakeThresholdMPS2: Float = -3.17f,

    /**
     * The threshold for considering an acceleration rate from the location as an exceeding acceleration.
     */
    val locationAccelThresholdMPS2: Float = 3.17f,

    /**
     * The threshold for considering an acceleration rate from the accelerometer as an exceeding acceleration.
     */
    val accMagThresholdMPS2: Float = 11.2815f,

    /**
     * The threshold for the gyro magnitude.
     */
    val gyroMagThresholdRPS: Float = 0.1f,

    /**
     * The window size, in readings, used to smooth the gyro magnitude.
     */
    val gyroSmoothWindowReadings: Int = 10,

    /**
     * Whether to weight the MEMS readings.
     */
    val memsWeight: Boolean = false,

    val amdPriorWindowSeconds: Float = 7.0f,

    val amdPostWindowSeconds: Float = 4.0f,

    val speedThresholdMPH: Float = 5.0f,

    val accuracyThresholdMeters: Float = 50.0f,

    val sessionCutoffSeconds: Float = 2.0f,

    // Max number of parallel processes for AMD algorithm
    val maxParallelAMDProcesses: Int = 10,

    val percentageZeroConfidencePayload: Float = 0.01f
)
