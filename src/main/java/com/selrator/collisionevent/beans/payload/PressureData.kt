/*
 * Converts barometer SensorData samples into three parallel serializable arrays (pressure, sensor
 * time and received time) with one index per sample, and compares and hashes instances by array
 * content rather than by array reference.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.commonevent.beans.SensorData
import kotlinx.serialization.Serializable

@Serializable
data class PressureData(
    val pressure: FloatArray,
    val sensorTime: LongArray,
    val systemTime : LongArray
) {
    // Arrays are compared and hashed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PressureData

        if (!pressure.contentEquals(other.pressure)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Each array's content hash is folded in with multiplier 31, so instances whose arrays
        // hold equal contents hash equally, as equals requires.
        var result = pressure.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun create(baroData: Array<SensorData>): PressureData {
            val pressure: ArrayList<Float> = ArrayList()
            val sensorTime : ArrayList<Long> = ArrayList()
            val systemTime : ArrayList<Long> = ArrayList()
            // Index i in all three arrays comes from the same sample, in input order; an empty
            // input gives three empty arrays.
            baroData.forEach {
                // Only the xAxis field of each sample is taken as the pressure reading.
                pressure.add(it.xAxis)
                sensorTime.add(it.sensorTime)
                systemTime.add(it.timeReceived)
            }
            return PressureData(
                pressure = pressure.toFloatArray(),
                sensorTime = sensorTime.toLongArray(),
                systemTime =  systemTime.toLongArray()
            )
        }
    }
}
