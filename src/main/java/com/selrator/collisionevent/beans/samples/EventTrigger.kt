/*
 * Holds the thresholds, timestamp, speed, position and sensor and location samples of one
 * collision trigger. Its equality compares the two arrays element by element, so triggers built
 * from separate arrays with equal samples match and hash alike.
 */
package com.selrator.collisionevent.beans.samples

import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData

/**
 * Trigger data for a collision event.
 */
data class EventTrigger(
    val accelThreshold: Float,
    val speedThreshold: Float,
    val eventTimestamp: Long,
    val eventSpeed: Float,
    val eventLatitude: Double,
    val eventLongitude: Double,
    val eventAccelData: Array<SensorData?>,
    val eventLocData: Array<LocationData?>
) {
    // Compares arrays by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument or one of another class fails here, because null?.javaClass is null and
        // differs from this class.
        if (javaClass != other?.javaClass) return false

        other as EventTrigger

        if (accelThreshold != other.accelThreshold) return false
        if (speedThreshold != other.speedThreshold) return false
        if (eventTimestamp != other.eventTimestamp) return false
        if (eventSpeed != other.eventSpeed) return false
        if (eventLatitude != other.eventLatitude) return false
        if (eventLongitude != other.eventLongitude) return false
        // Arrays of different lengths are unequal; otherwise each slot is compared with equals,
        // and a null slot matches only a null slot.
        if (!eventAccelData.contentEquals(other.eventAccelData)) return false
        if (!eventLocData.contentEquals(other.eventLocData)) return false

        return true
    }

    /**
     * Combines the same fields as equals, in the same order, with the multiply-by-31 scheme, so
     * equal triggers get equal hashes.
     */
    override fun hashCode(): Int {
        var result = accelThreshold.hashCode()
        result = 31 * result + speedThreshold.hashCode()
        result = 31 * result + eventTimestamp.hashCode()
        result = 31 * result + eventSpeed.hashCode()
        result = 31 * result + eventLatitude.hashCode()
        result = 31 * result + eventLongitude.hashCode()
        result = 31 * result + eventAccelData.contentHashCode()
        result = 31 * result + eventLocData.contentHashCode()
        return result
    }
}
