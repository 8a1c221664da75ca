/*
 * Each NetworkEvent becomes flags that go, with the scanner's start time, to fetchIfNeeded. Only a
 * non-null result is emitted upstream, so a null fetch emits nothing.
 */
package app.cell

import app.flow.NetworkEvent
import app.mapping.toFlags
import kotlinx.coroutines.flow.FlowCollector

class CellEmissionFlow(
    private val upstream: FlowCollector<Any?>,
    private val scanner: CachedSource,
) : FlowCollector<NetworkEvent> {
    override suspend fun emit(value: NetworkEvent) {
        val interval: Long = scanner.startTime
        val flags = value.toFlags()
        val cached: CachedNeighbors? = scanner.fetchIfNeeded(interval, flags)
        cached?.let { upstream.emit(it) }
    }
}
