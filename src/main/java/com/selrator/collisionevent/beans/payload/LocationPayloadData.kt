/*
 * Turns an array of LocationData samples into a column layout with one primitive array per field,
 * serializable with kotlinx.serialization. The create factory walks the samples once and appends
 * each field to its own list. Position i in every array therefore comes from the i-th sample, and
 * all nine arrays end with the same length. equals and hashCode compare the arrays by content, so
 * two payloads built from equal samples match.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.commonevent.beans.LocationData
import kotlinx.serialization.Serializable

@Serializable
data class LocationPayloadData(
    val accuracy: FloatArray,
    val altitude: DoubleArray,
    val bearing: FloatArray,
    val latitude: DoubleArray,
    val longitude: DoubleArray,
    val speed: FloatArray,
    val gpsSatelliteTime: LongArray,
    val sensorTime: LongArray,
    val systemTime: LongArray
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class; an object of a different type holding the same
        // arrays is never equal.
        if (javaClass != other?.javaClass) return false

        other as LocationPayloadData

        if (!accuracy.contentEquals(other.accuracy)) return false
        if (!altitude.contentEquals(other.altitude)) return false
        if (!bearing.contentEquals(other.bearing)) return false
        if (!latitude.contentEquals(other.latitude)) return false
        if (!longitude.contentEquals(other.longitude)) return false
        if (!speed.contentEquals(other.speed)) return false
        if (!gpsSatelliteTime.contentEquals(other.gpsSatelliteTime)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the nine content hashes with factor 31, in the same order that equals checks
        // them, so equal payloads keep equal hashes.
        var result = accuracy.contentHashCode()
        result = 31 * result + altitude.contentHashCode()
        result = 31 * result + bearing.contentHashCode()
        result = 31 * result + latitude.contentHashCode()
        result = 31 * result + longitude.contentHashCode()
        result = 31 * result + speed.contentHashCode()
        result = 31 * result + gpsSatelliteTime.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }

    companion object {
        /**
         * Lets Java callers write LocationPayloadData.create(...) without going through Companion.
         */
        @JvmStatic
        fun create(motionData: Array<LocationData>): LocationPayloadData {
            // Boxed lists collect values in input order and are unboxed into primitive arrays only
            // when the result is built.
            val accuracyList: MutableList<Float> = mutableListOf()
            val altitudeList: MutableList<Double> = mutableListOf()
            val bearingList: MutableList<Float> = mutableListOf()
            val latitudeList: MutableList<Double> = mutableListOf()
            val longitudeList: MutableList<Double> = mutableListOf()
            val speedList: MutableList<Float> = mutableListOf()
            val gpsSatelliteTimes: MutableList<Long> = mutableListOf()
            val sensorTimes: MutableList<Long> = mutableListOf()
            val systemTimes: MutableList<Long> = mutableListOf()

            // An empty input yields a payload whose nine arrays are all empty. For three samples,
            // each array gets exactly three entries in the same order.
            motionData.forEach {
                accuracyList.add(it.accuracy)
                altitudeList.add(it.altitude)
                bearingList.add(it.bearing)
                latitudeList.add(it.latitude)
                longitudeList.add(it.longitude)
                speedList.add(it.speed)
                // Field names change here: gpsTimestamp fills gpsSatelliteTime, and below,
                // timeReceived fills systemTime.
                gpsSatelliteTimes.add(
                    it.gpsTimestamp
                )
                sensorTimes.add(
                    it.sensorTime
                )
                systemTimes.add(
                    it.timeReceived
                )
            }
            return LocationPayloadData(
                accuracy = accuracyList.toFloatArray(),
                altitude = altitudeList.toDoubleArray(),
                bearing = bearingList.toFloatArray(),
                latitude = latitudeList.toDoubleArray(),
                longitude = longitudeList.toDoubleArray(),
                speed = speedList.toFloatArray(),
                gpsSatelliteTime = gpsSatelliteTimes.toLongArray(),
                sensorTime = sensorTimes.toLongArray(),
                systemTime = systemTimes.toLongArray()
            )
        }
    }
}
