/*
 * Drops samples from the head of a queue by sensorTime, either relative to the newest sample or up
 * to a fixed timestamp.
 */
package com.selrator.accelerationevent.detection

import com.selrator.commonevent.beans.IBaseData
import java.util.Queue

object QueueTrimmer {
    internal fun <T: IBaseData> trimOlderThanNewest(nanosToClear: Long, window: Queue<T>) {
        if (window.isEmpty()) return
        val newestTime = window.last().sensorTime
        // A negative nanosToClear keeps only the recent span: newest 10_000 with -3_000 removes
        // samples at or before 7_000.
        val timeToRemoveFromQueue = newestTime + nanosToClear
        var item = window.peek()
        // The loop stops at the first later sample, so it relies on ascending sensorTime.
        while (item != null && (item.sensorTime <= timeToRemoveFromQueue)) {
            window.poll()
            item = window.peek()
        }
    }

    internal fun <T: IBaseData> trimUpTo(clearTimestamp: Long, window: Queue<T>) {
        if (window.isEmpty()) return
        var item = window.peek()
        while (item != null && item.sensorTime <= clearTimestamp) {
            window.poll()
            item = window.peek()
        }
    }
}
