/*
 * Holds the thresholds, window lengths, sample rates and nested model settings that collision
 * detection is tuned by, as one serializable value where every field has a default. When decoded
 * with kotlinx.serialization, any field missing from the input takes its default. The derived
 * sample periods are computed from the rates on each read. One field is an array, so equality,
 * hashing and the string form are written by hand to use the array's contents. No field is
 * range-checked here.
 */
package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

/**
 * The generated serializer covers only the constructor properties, so the four getter-only periods
 * below are never written or read, and ModelParameters and DecelerationParameters must themselves
 * be serializable for this to compile.
 */
@Serializable
data class CollisionConfiguration(
    val accelerationMagnitudeThresholdGs: Float = 1.7f,
    val minimumSpeedThresholdMPH: Float = 25.0f,
    val maximumSpeedThresholdMPH: Float = 120.0f,
    val sensorWindowDurationSeconds: Float = 0.2f,
    val minimumPointsInSensorWindow: Int = 4,
    val minimumPointsInDecelerationWindow: Int = 5,
    val sensorWindowStrideLengthSeconds: Float = 0.1f,
    val locationWindowLookBackPeriodSeconds: Float = 4.5f,
    val locationWindowLookForwardPeriodSeconds: Float = 5.0f,
    val locationWindowDurationSeconds: Float = 60.0f,
    val postEventSensorWindowDurationSeconds: Float = 20.0f,
    val postEventPayloadWindowDurationSeconds: Float = 90.0f,
    val sensorSampleHistoryDurationSeconds: Float = 60.0f,
    val maximumAccelerometerSampleRate: Int = 50,
    val maximumGyroscopeSampleRate: Int = 50,
    val maximumBarometerSampleRate: Int = 50,
    val maximumLocationSampleRate: Int = 1,
    val maximumSimultaneousEvents: Int = 1,
    val collUploadThreshold: Float = 2.0f,
    val modelParameters: Array<ModelParameters> = arrayOf(ModelParameters()),
    val decelerationParameters: DecelerationParameters = DecelerationParameters(),
    val payloadPercentSample: Float = -1.0f,
    val dataCollectionSpeedMPH: Float = 15.0f
) {
    /**
     * Integer division of one million by the rate, truncated and recomputed on every read; the
     * default 50 gives 20000, a rate of 3 gives 333333, and a rate of zero throws
     * ArithmeticException at the moment of the read rather than at construction.
     */
    val accelSamplePeriod get() = 1_000_000 / maximumAccelerometerSampleRate
    val baroSamplePeriod get() = 1_000_000 / maximumBarometerSampleRate
    val gyroSamplePeriod get() = 1_000_000 / maximumGyroscopeSampleRate
    /**
     * With the default location rate of 1 this yields 1000000, the largest of the four periods
     * under the defaults.
     */
    val locationSamplePeriod get() = 1_000_000 / maximumLocationSampleRate

    // The model parameters array is compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        // Identity short-circuits before any field is compared.
        if (this === other) return true
        // A null other has a null javaClass and so fails here, as does any object of another
        // class.
        if (javaClass != other?.javaClass) return false
        // The cast cannot fail after the class check and smart-casts other for the field reads
        // below.
        other as CollisionConfiguration
        // Fields are compared in constructor order and the first difference returns false; the
        // Float fields use Kotlin's == on Float, so the hashCode below must include every field
        // checked here to stay consistent.
        if (accelerationMagnitudeThresholdGs != other.accelerationMagnitudeThresholdGs) return false
        if (minimumSpeedThresholdMPH != other.minimumSpeedThresholdMPH) return false
        if (maximumSpeedThresholdMPH != other.maximumSpeedThresholdMPH) return false
        if (sensorWindowDurationSeconds != other.sensorWindowDurationSeconds) return false
        if (minimumPointsInSensorWindow != other.minimumPointsInSensorWindow) return false
        if (minimumPointsInDecelerationWindow != other.minimumPointsInDecelerationWindow) return false
        if (sensorWindowStrideLengthSeconds != other.sensorWindowStrideLengthSeconds) return false
        if (locationWindowLookBackPeriodSeconds != other.locationWindowLookBackPeriodSeconds) return false
        if (locationWindowLookForwardPeriodSeconds != other.locationWindowLookForwardPeriodSeconds) return false
        if (locationWindowDurationSeconds != other.locationWindowDurationSeconds) return false
        if (postEventSensorWindowDurationSeconds != other.postEventSensorWindowDurationSeconds) return false
        if (postEventPayloadWindowDurationSeconds != other.postEventPayloadWindowDurationSeconds) return false
        if (sensorSampleHistoryDurationSeconds != other.sensorSampleHistoryDurationSeconds) return false
        if (maximumAccelerometerSampleRate != other.maximumAccelerometerSampleRate) return false
        if (maximumGyroscopeSampleRate != other.maximumGyroscopeSampleRate) return false
        if (maximumBarometerSampleRate != other.maximumBarometerSampleRate) return false
        if (maximumLocationSampleRate != other.maximumLocationSampleRate) return false
        if (maximumSimultaneousEvents != other.maximumSimultaneousEvents) return false
        if (collUploadThreshold != other.collUploadThreshold) return false
        // Elements are matched pairwise in order with ModelParameters' own equals, so two arrays
        // with the same elements in a different order are unequal.
        if (!modelParameters.contentEquals(other.modelParameters)) return false
        // The nested value decides equality through its own equals.
        if (decelerationParameters != other.decelerationParameters) return false
        if (payloadPercentSample != other.payloadPercentSample) return false
        return dataCollectionSpeedMPH == other.dataCollectionSpeedMPH
    }

    /**
     * Folds each field in the same order equals checks them, multiplying the running value by 31
     * before adding the next; Int overflow wraps silently, which is harmless for a hash.
     */
    override fun hashCode(): Int {
        var result = accelerationMagnitudeThresholdGs.hashCode()
        result = 31 * result + minimumSpeedThresholdMPH.hashCode()
        result = 31 * result + maximumSpeedThresholdMPH.hashCode()
        result = 31 * result + sensorWindowDurationSeconds.hashCode()
        // An Int is its own hash, so the Int fields are added directly without calling hashCode.
        result = 31 * result + minimumPointsInSensorWindow
        result = 31 * result + minimumPointsInDecelerationWindow
        result = 31 * result + sensorWindowStrideLengthSeconds.hashCode()
        result = 31 * result + locationWindowLookBackPeriodSeconds.hashCode()
        result = 31 * result + locationWindowLookForwardPeriodSeconds.hashCode()
        result = 31 * result + locationWindowDurationSeconds.hashCode()
        result = 31 * result + postEventSensorWindowDurationSeconds.hashCode()
        result = 31 * result + postEventPayloadWindowDurationSeconds.hashCode()
        result = 31 * result + sensorSampleHistoryDurationSeconds.hashCode()
        result = 31 * result + maximumAccelerometerSampleRate
        result = 31 * result + maximumGyroscopeSampleRate
        result = 31 * result + maximumBarometerSampleRate
        result = 31 * result + maximumLocationSampleRate
        result = 31 * result + maximumSimultaneousEvents
        result = 31 * result + collUploadThreshold.hashCode()
        // Hashes the array by its elements, so arrays that pass contentEquals above give the same
        // value here, keeping hashing consistent with equality.
        result = 31 * result + modelParameters.contentHashCode()
        result = 31 * result + decelerationParameters.hashCode()
        result = 31 * result + payloadPercentSample.hashCode()
        result = 31 * result + dataCollectionSpeedMPH.hashCode()
        return result
    }

    /**
     * Lists the constructor fields in declaration order, leaving out the derived periods.
     */
    override fun toString(): String {
        return "CollisionConfiguration(accelerationMagnitudeThresholdGs=" + accelerationMagnitudeThresholdGs +
            ", minimumSpeedThresholdMPH=" + minimumSpeedThresholdMPH +
            ", maximumSpeedThresholdMPH=" + maximumSpeedThresholdMPH +
            ", sensorWindowDurationSeconds=" + sensorWindowDurationSeconds +
            ", minimumPointsInSensorWindow=" + minimumPointsInSensorWindow +
            ", minimumPointsInDecelerationWindow=" + minimumPointsInDecelerationWindow +
            ", sensorWindowStrideLengthSeconds=" + sensorWindowStrideLengthSeconds +
            ", locationWindowLookBackPeriodSeconds=" + locationWindowLookBackPeriodSeconds +
            ", locationWindowLookForwardPeriodSeconds=" + locationWindowLookForwardPeriodSeconds +
            ", locationWindowDurationSeconds=" + locationWindowDurationSeconds +
            ", postEventSensorWindowDurationSeconds=" + postEventSensorWindowDurationSeconds +
            ", postEventPayloadWindowDurationSeconds=" + postEventPayloadWindowDurationSeconds +
            ", sensorSampleHistoryDurationSeconds=" + sensorSampleHistoryDurationSeconds +
            ", maximumAccelerometerSampleRate=" + maximumAccelerometerSampleRate +
            ", maximumGyroscopeSampleRate=" + maximumGyroscopeSampleRate +
            ", maximumBarometerSampleRate=" + maximumBarometerSampleRate +
            ", maximumLocationSampleRate=" + maximumLocationSampleRate +
            ", maximumSimultaneousEvents=" + maximumSimultaneousEvents +
            ", collUploadThreshold=" + collUploadThreshold +
            ", modelParameters=" + modelParameters.contentToString() +
            ", decelerationParameters=" + decelerationParameters +
            ", payloadPercentSample=" + payloadPercentSample +
            ", dataCollectionSpeedMPH=" + dataCollectionSpeedMPH + ")"
    }
}
