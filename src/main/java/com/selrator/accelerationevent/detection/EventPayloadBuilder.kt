/*
 * Assembles the EventPayload for a detected event from a precomputed EventInfo, the configuration
 * and the raw per-sample model outputs kept in an EventSession. Summary fields are copied from
 * EventInfo. ModelOutputs receives a list copy of each session queue in insertion order, so the
 * payload carries both the condensed values and the full output history. The version string comes
 * from EVENT_PAYLOAD_VERSION.
 */
package com.selrator.accelerationevent.detection

import com.selrator.accelerationevent.beans.payload.EventPayload
import com.selrator.accelerationevent.beans.payload.ModelObjectInfo
import com.selrator.accelerationevent.beans.payload.ModelOutputs
import com.selrator.accelerationevent.configuration.AccelerationConfiguration
import com.selrator.commonevent.beans.EventInfo

class EventPayloadBuilder(private val modelObjectName:String) {

    fun buildPayload(
        eventSession: EventSession,
        eventInfo: EventInfo,
        config: AccelerationConfiguration
    ): EventPayload {
        val modelInfo = ModelObjectInfo(modelObjectName, config)
        // Each queue is copied with toList(), so later additions to the session do not change this
        // payload, and the lists may differ in length because EventSession skips null outputs;
        // scores and confidences map back to the model's confidence and eventAcceleration outputs
        // they were collected from.
        val modelOutputs = ModelOutputs(
            confidence = eventSession.scores.toList(),
            eventStartTs = eventSession.startTimes.toList(),
            eventEndTs = eventSession.endTimes.toList(),
            eventAcceleration = eventSession.confidences.toList(),
            createEvent = eventSession.triggeredFlags.toList(),
            createPayload = eventSession.confirmedFlags.toList(),
            eventType = eventSession.labels.toList(),
            endTriggerTs = eventSession.triggers.map { it.endTime },
            dataQuality = eventSession.dataQualities.map { it.toList() },
            modelMetrics = eventSession.modelMetrics.map { it.toList() }
        )

        return EventPayload(
            eventInfo.startLatitude,
            eventInfo.startLongitude,
            eventInfo.endLatitude,
            eventInfo.endLongitude,
            eventInfo.startTime,
            eventInfo.endTime,
            eventInfo.confidence,
            eventInfo.sampleSpeed,
            eventInfo.duration,
            eventInfo.speedChange,
            EVENT_PAYLOAD_VERSION,
            modelInfo,
            modelOutputs
        )
    }

    companion object {
        /**
         * Written as the version field of every payload this builder creates.
         */
        const val EVENT_PAYLOAD_VERSION = "1.0"
    }
}
