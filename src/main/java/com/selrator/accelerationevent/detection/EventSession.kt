/*
 * Collects, for each detected trigger, the trigger sample, its location window and the non-null
 * fields of the model's output, each into its own concurrent queue that EventInfoBuilder and
 * EventPayloadBuilder read later. Triggers and location windows gain one entry per addSample call.
 * The other queues grow only when the matching output is present, so positions are not guaranteed
 * to line up across queues.
 */
package com.selrator.accelerationevent.detection

import com.selrator.commonevent.beans.LocationData
import java.util.concurrent.ConcurrentLinkedQueue

class EventSession {

    val triggers = ConcurrentLinkedQueue<TriggerSample>()
    val scores = ConcurrentLinkedQueue<Float>()
    val confidences = ConcurrentLinkedQueue<Float>()
    val startTimes = ConcurrentLinkedQueue<Long>()
    val endTimes = ConcurrentLinkedQueue<Long>()
    val dataQualities = ConcurrentLinkedQueue<FloatArray>()
    val modelMetrics = ConcurrentLinkedQueue<FloatArray>()
    val labels = ConcurrentLinkedQueue<Int>()
    val triggeredFlags = ConcurrentLinkedQueue<Boolean>()
    val confirmedFlags = ConcurrentLinkedQueue<Boolean>()
    val locationWindows = ConcurrentLinkedQueue<List<LocationData>>()

    fun addSample(
        eventTrigger: TriggerSample,
        modelOutput: ModelOutputs2,
        locationList: List<LocationData>
    ) {
        triggers.add(eventTrigger)
        locationWindows.add(locationList)

        modelOutput.eventType?.let {
            labels.add(it)
        }

        // Only true is recorded; false or null adds nothing, so this queue's size counts positive
        // outputs rather than samples.
        if (modelOutput.createEvent == true) {
            triggeredFlags.add(true)
        }

        if (modelOutput.createPayload == true) {
            confirmedFlags.add(true)
        }

        // The model's confidence goes into scores and its eventAcceleration goes into confidences.
        modelOutput.confidence?.let { scores.add(it) }
        modelOutput.eventStartTs?.let { startTimes.add(it) }
        modelOutput.eventEndTs?.let { endTimes.add(it) }
        modelOutput.eventAcceleration?.let { confidences.add(it) }
        modelOutput.modelMetrics?.let { modelMetrics.add(it) }
        modelOutput.dataQuality?.let { dataQualities.add(it) }
    }
}
