/*
 * Holds one serializable event record: start and end coordinates and times, scores, sensor data
 * blocks, a trigger, model details and per-item quality values. kotlinx.serialization encodes and
 * decodes it, writing locationData under the key gpsData and triggerData under eventTrigger.
 * equals and hashCode are written by hand so that both array fields count by their contents, which
 * keeps the two methods in agreement for hash-based collections.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName pins the encoded keys of locationData and triggerData, so renaming those properties
 * leaves the format unchanged, while renaming any other property changes its key.
 */
@Serializable
data class EventPayload (
    val startLatitude: Double,
    val startLongitude: Double,
    val endLatitude: Double,
    val endLongitude: Double,
    val startTime: Long,
    val endTime: Long,
    val confidence: Float,
    val sampleSpeed: Float,
    val speedChange: Float,
    val schemaVersion: String,
    val modelObjectInfo: ModelObjectInfo,
    val accelData: MotionData,
    val gyroData: MotionData,
    val baroData: PressureData,
    @SerialName("gpsData")
    val locationData: LocationPayloadData,
    @SerialName("eventTrigger")
    val triggerData: TriggerData,
    val modelDetails: Array<ModelDetail>,
    val dataQuality: FloatArray
) {
    // Arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // When other is null, other?.javaClass is null and the check returns false.
        if (javaClass != other?.javaClass) return false

        // The earlier class check makes this cast succeed, so the later field reads on other
        // cannot fail.
        other as EventPayload

        if (startLatitude != other.startLatitude) return false
        if (startLongitude != other.startLongitude) return false
        if (endLatitude != other.endLatitude) return false
        if (endLongitude != other.endLongitude) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (confidence != other.confidence) return false
        if (sampleSpeed != other.sampleSpeed) return false
        if (speedChange != other.speedChange) return false
        if (schemaVersion != other.schemaVersion) return false
        if (modelObjectInfo != other.modelObjectInfo) return false
        if (accelData != other.accelData) return false
        if (gyroData != other.gyroData) return false
        if (baroData != other.baroData) return false
        if (locationData != other.locationData) return false
        if (triggerData != other.triggerData) return false
        // With separate array instances holding the same elements, this line still finds a match,
        // where a plain != would compare the references.
        if (!modelDetails.contentEquals(other.modelDetails)) return false
        if (!dataQuality.contentEquals(other.dataQuality)) return false

        return true
    }

    /**
     * Starts from the first field's hash and, for each later field, multiplies the total by 31 and
     * adds that field's hash, in the same order as equals; hashes 1 then 2 give 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = startLatitude.hashCode()
        result = 31 * result + startLongitude.hashCode()
        result = 31 * result + endLatitude.hashCode()
        result = 31 * result + endLongitude.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + confidence.hashCode()
        result = 31 * result + sampleSpeed.hashCode()
        result = 31 * result + speedChange.hashCode()
        result = 31 * result + schemaVersion.hashCode()
        result = 31 * result + modelObjectInfo.hashCode()
        result = 31 * result + accelData.hashCode()
        result = 31 * result + gyroData.hashCode()
        result = 31 * result + baroData.hashCode()
        result = 31 * result + locationData.hashCode()
        result = 31 * result + triggerData.hashCode()
        // contentHashCode matches contentEquals above, so payloads that equals accepts get the
        // same hash.
        result = 31 * result + modelDetails.contentHashCode()
        result = 31 * result + dataQuality.contentHashCode()
        return result
    }
}
