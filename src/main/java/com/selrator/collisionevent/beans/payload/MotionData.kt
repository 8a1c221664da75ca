/*
 * Holds a batch of motion sensor samples as five parallel arrays, where index i in every array
 * belongs to the same sample. The create factory builds it from SensorData objects. equals and
 * hashCode are overridden because data-class defaults would compare the arrays by reference.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.commonevent.beans.SensorData
import kotlinx.serialization.Serializable

@Serializable
data class MotionData(
    val axisX: FloatArray,
    val axisY: FloatArray,
    val axisZ: FloatArray,
    val sensorTime: LongArray,
    val systemTime: LongArray
) {
    // Arrays are compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a null or foreign-typed argument returns false
        // before the cast below.
        if (javaClass != other?.javaClass) return false

        other as MotionData

        if (!axisX.contentEquals(other.axisX)) return false
        if (!axisY.contentEquals(other.axisY)) return false
        if (!axisZ.contentEquals(other.axisZ)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // The fields are folded with multiplier 31 in the same order equals checks them, so
        // instances equal by content get equal hashes.
        var result = axisX.contentHashCode()
        result = 31 * result + axisY.contentHashCode()
        result = 31 * result + axisZ.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun create(motionData: Array<SensorData>): MotionData {
            val axisX: ArrayList<Float> = arrayListOf()
            val axisY: ArrayList<Float> = arrayListOf()
            val axisZ: ArrayList<Float> = arrayListOf()
            val sensorTime: ArrayList<Long> = arrayListOf()
            val systemTime: ArrayList<Long> = arrayListOf()
            for (data in motionData) {
                axisX.add(data.xAxis)
                axisY.add(data.yAxis)
                axisZ.add(data.zAxis)
                sensorTime.add(data.sensorTime)
                // The sample's timeReceived is what ends up in the systemTime array.
                systemTime.add(data.timeReceived)
            }
            return MotionData(
                axisX.toFloatArray(),
                axisY.toFloatArray(),
                axisZ.toFloatArray(),
                sensorTime.toLongArray(),
                systemTime.toLongArray()
            )
        }
    }
}
