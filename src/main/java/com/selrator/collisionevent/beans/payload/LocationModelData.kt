/*
 * Stores location readings as one primitive array per field, serializable with
 * kotlinx.serialization. Unlike LocationPayloadData, latitude, longitude and altitude are Float
 * here, and there are no GPS or system times. Nothing checks that the arrays share a length.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
data class LocationModelData(
    val accuracy: FloatArray,
    val altitude: FloatArray,
    val bearing: FloatArray,
    val latitude: FloatArray,
    val longitude: FloatArray,
    val speed: FloatArray,
    val sensorTime: LongArray,
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an object of another type with matching arrays
        // is never equal.
        if (javaClass != other?.javaClass) return false

        other as LocationModelData

        if (!accuracy.contentEquals(other.accuracy)) return false
        if (!altitude.contentEquals(other.altitude)) return false
        if (!bearing.contentEquals(other.bearing)) return false
        if (!latitude.contentEquals(other.latitude)) return false
        if (!longitude.contentEquals(other.longitude)) return false
        if (!speed.contentEquals(other.speed)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each array's content hash with factor 31, in the same field order equals checks,
        // so equal instances always get equal hashes.
        var result = accuracy.contentHashCode()
        result = 31 * result + altitude.contentHashCode()
        result = 31 * result + bearing.contentHashCode()
        result = 31 * result + latitude.contentHashCode()
        result = 31 * result + longitude.contentHashCode()
        result = 31 * result + speed.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        return result
    }
}
