package com.ixtaren.internal.api.types

import com.google.android.gms.location.DetectedActivity
import com.google.gson.annotations.SerializedName

/** What Play services' activity recognition said the user was doing, and when. */
data class GoogleMotionReading(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("type") val motionType: MotionType,
    @SerializedName("confidence") val confidence: Int?
) {
    /** The activity kinds, each with its DetectedActivity code. */
    enum class MotionType(val detectedActivityType: Int) {
        IN_VEHICLE(DetectedActivity.IN_VEHICLE),
        ON_BICYCLE(DetectedActivity.ON_BICYCLE),
        ON_FOOT(DetectedActivity.ON_FOOT),
        STILL(DetectedActivity.STILL),
        UNKNOWN(DetectedActivity.UNKNOWN),
        TILTING(DetectedActivity.TILTING),
        WALKING(DetectedActivity.WALKING),
        RUNNING(DetectedActivity.RUNNING)
    }
}
