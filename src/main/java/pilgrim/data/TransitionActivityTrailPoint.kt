/*
 * Turns a recorded activity transition, a motion type name with its timestamp, into a TrailPoint
 * holding a GoogleMotionReading.
 */
package pilgrim.data

import app.trail.TrailPoint
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.GoogleMotionReading.MotionType
import com.ixtaren.internal.util.FsLog

/**
 * Data class used to represent transition Activities api data
 */
data class TransitionActivityTrailPoint(
    val timestamp : Long,
    val activityEvent : String
) {
    fun toActivityTrailPoint(): TrailPoint {
        // Throws IllegalArgumentException when activityEvent is not the exact name of a MotionType
        // constant.
        val detectedActivityType = MotionType.valueOf(activityEvent).detectedActivityType
        // A timestamp of zero or below gives a TrailPoint with no motion reading.
        val motionReading = if (timestamp > 0L) {
            // Maps the type back to the first constant that shares it, else UNKNOWN.
            val motionType = MotionType.values().firstOrNull { it.detectedActivityType == detectedActivityType }
                ?: MotionType.UNKNOWN
            if (motionType == MotionType.UNKNOWN) {
                FsLog.e("GoogleMotionReading", "Encountered unknown motion type with int: $detectedActivityType")
            }
            GoogleMotionReading(timestamp, motionType, null)
        } else {
            null
        }
        return TrailPoint(
            motionReading = motionReading
        )
    }
}
