/*
 * Groups samples by timestamp under a Mutex. addSamples appends to the list for a timestamp, and
 * drainSamples hands back the contents and empties the map.
 */
package app.base

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SampleBuffer(
    val samples: MutableMap<Long, MutableList<Any?>>
) {
    val lock = Mutex()

    suspend fun addSamples(timestamp: Long, events: List<Any?>) {
        lock.withLock {
            val list = samples.getOrPut(timestamp) { mutableListOf() }
            list.addAll(events)
        }
    }

    suspend fun drainSamples(): Map<Long, MutableList<Any?>> {
        lock.withLock {
            // The copy is taken before clear so the returned map keeps its entries, but the lists
            // inside it are shared.
            val toMap = samples.toMap()
            samples.clear()
            return toMap
        }
    }
}
