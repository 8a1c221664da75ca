/*
 * Flow collector that turns each event envelope into flags and runs one load from the repository's
 * current start time with them. It passes only non-null load results downstream.
 */
package app.feedback

import app.events.EventEnvelope
import app.mapping.FlagMapper
import kotlinx.coroutines.flow.FlowCollector

internal class ScopedCollector(
    private val downstream: FlowCollector<Any>,
    private val repository: CachedFlowSource,
) : FlowCollector<EventEnvelope> {
    override suspend fun emit(value: EventEnvelope) {
        val cursor = repository.startTime; val f = FlagMapper.toFlags(value)
        CachedFlowSource.loadOnce(repository, cursor, f)?.let { downstream.emit(it) }
    }
}
