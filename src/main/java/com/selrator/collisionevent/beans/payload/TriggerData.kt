/*
 * Builds a serializable trigger payload from an EventTrigger, keeping its timestamp and converting
 * its motion and location samples through MotionData.create and LocationPayloadData.create.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.beans.samples.EventTrigger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TriggerData(
    val eventTime: Long,
    val accelData: MotionData,
    @SerialName(value = "gpsData")
    val locationData: LocationPayloadData,
) {
    companion object {
        @JvmStatic
        fun create(triggerSnapshot: EventTrigger): TriggerData {
            return TriggerData(
                eventTime = triggerSnapshot.eventTimestamp,
                accelData = MotionData.create(triggerSnapshot.eventAccelData.filterNotNull().toTypedArray()),
                locationData = LocationPayloadData.create(triggerSnapshot.eventLocData.filterNotNull().toTypedArray())
            )
        }
    }
}
