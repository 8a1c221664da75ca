/*
 * Condenses an EventSession's queued model outputs, trigger samples and location windows into a
 * single EventInfo summary. buildEventInfo reads the session queues in insertion order. It takes
 * first or last elements for the boundary values, averages the confidences and takes the maximum
 * score. It hands the gap distance and the merging of quality and metric arrays to the two private
 * helpers. Because triggers, startTimes, endTimes, labels and scores are read with first(), last()
 * or max(), each must be non-empty or a NoSuchElementException is thrown.
 */
package com.selrator.accelerationevent.detection

import android.location.Location
import com.selrator.commonevent.beans.EventInfo
import java.util.Queue

internal object EventInfoBuilder {

    fun buildEventInfo(eventSession: EventSession): EventInfo {
        val mergedWindows = eventSession.locationWindows.flatten()
        val windowStartTs = eventSession.startTimes.first()
        val windowEndTs = eventSession.endTimes.last()

        // The receive time comes from the first merged location whose sensorTime exactly equals
        // the model's start timestamp; with no exact match the value falls back to -1.
        val startTimeReceived = mergedWindows.firstOrNull { it.sensorTime == windowStartTs }?.timeReceived ?: -1L
        val endTimeReceived = mergedWindows.firstOrNull { it.sensorTime == windowEndTs }?.timeReceived ?: -1L

        val payloadLabel = eventSession.labels.first()

        // Nanoseconds to seconds
        val duration = (windowEndTs - windowStartTs) * 1e-9f
        // Meters per second to miles per hour
        val speedLimitMph = eventSession.triggers.first().speedLimit * 2.23694f
        // average() of an empty list is NaN, so an empty triggers or confidences queue yields NaN
        // here rather than an exception.
        val triggerAvgConfidence = eventSession.triggers.map { it.confidence }.average().toFloat()
        val modelConfidence = eventSession.confidences.average().toFloat()
        val score = eventSession.scores.max()

        val combinedErpQuality = mergeFloatArrays(
            eventSession.dataQualities,
            eventSession.modelMetrics
        )

        // Latitudes are taken from the first trigger while longitudes are taken from the last
        // trigger.
        val startLatitude = eventSession.triggers.first().startLatitude
        val endLatitude = eventSession.triggers.first().endLatitude
        val startLongitude = eventSession.triggers.last().startLongitude
        val endLongitude = eventSession.triggers.last().endLongitude

        // Gap distance between triggers converted from meters to miles, plus the triggers' own distances
        val totalDistanceMiles =
            totalDistance(eventSession.triggers.toList()) * 0.000621371f + eventSession.triggers.map { it.distance }.sum()

        // Speeds come from the first and last location across all merged windows, or -1 when every
        // window is empty.
        val startSpeed = mergedWindows.firstOrNull()?.speed ?: -1f
        val endSpeed = mergedWindows.lastOrNull()?.speed ?: -1f

        return EventInfo(
            payloadLabel,
            score,
            combinedErpQuality,
            speedLimitMph,
            triggerAvgConfidence,
            startSpeed,
            endSpeed,
            modelConfidence,
            totalDistanceMiles,
            startTimeReceived,
            endTimeReceived,
            startLatitude,
            endLatitude,
            startLongitude,
            endLongitude,
            duration
        )
    }

    private fun totalDistance(triggerList: List<TriggerSample>): Float {
        var totalDistance = 0f
        var resultArray = floatArrayOf(0f)

        // Runs once per adjacent pair of triggers, so fewer than two triggers gives 0; resultArray
        // is reused and distanceBetween writes each result in meters into its first slot.
        for (j in 1 until triggerList.size) {
            Location.distanceBetween(
                triggerList[j].startLatitude, triggerList[j].endLatitude,
                triggerList[j - 1].startLongitude, triggerList[j - 1].endLongitude, resultArray
            )
            totalDistance += resultArray[0]
        }

        return totalDistance
    }

    private fun mergeFloatArrays(
        dataQuality: Queue<FloatArray>,
        modelMetrics: Queue<FloatArray>
    ): FloatArray {
        // Both queues are flattened in order and then interleaved; zip stops at the shorter list,
        // so dq [a, b, c] with mm [x, y] yields [a, x, b, y] and c is dropped.
        val dq = dataQuality.flatMap { it.asIterable() }
        val mm = modelMetrics.flatMap { it.asIterable() }
        val dqmm = dq.zip(mm) { d1, d2 -> listOf(d1, d2) }.flatten()
        return dqmm.toFloatArray()
    }
}
