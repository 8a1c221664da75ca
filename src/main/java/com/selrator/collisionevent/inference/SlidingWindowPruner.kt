/*
 * Pops items from the head of the queue while their sensorTime is at or before clearTimestamp, and
 * stops at the first newer or null item. For example, times 5, 8 and 12 with a clear time of 8
 * leave only 12.
 */
package com.selrator.collisionevent.inference

import com.selrator.commonevent.beans.IBaseData
import java.util.Queue

internal object SlidingWindowPruner {

    fun <T : IBaseData?> dropOldData(
        @Suppress("SameParameterValue") clearTimestamp: Long,
        slidingWindow: Queue<T>
    ) {
        if (slidingWindow.isEmpty()) {
            return
        }
        do {
            val checkItem = slidingWindow.peek()
            // Pruning stops at the first newer item, so old items queued behind it stay. The queue
            // is expected to be in time order.
            if (checkItem == null || checkItem.sensorTime > clearTimestamp) {
                break
            }
            slidingWindow.poll()
        } while (true)
    }
}
