/*
 * Internal serializable pair of parallel arrays, a magnitude per sample and its sensor time, with
 * equals and hashCode keyed on array contents.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
internal data class MotionModelData(
    val magnitude: FloatArray,
    val sensorTime: LongArray
) {
    // Arrays are compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MotionModelData

        if (!magnitude.contentEquals(other.magnitude)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false

        return true
    }

    /**
     * Uses the same 31-multiplier fold as MotionData, so content-equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = magnitude.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        return result
    }
}
