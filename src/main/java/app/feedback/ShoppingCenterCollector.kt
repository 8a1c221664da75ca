/*
 * Flow collector that maps cell events to event records. An opened event becomes a record with
 * OpenState, a closed event becomes one with ClosedState, and any other event is dropped without
 * emitting.
 */
package app.feedback

import app.cells.CellClosed
import app.cells.CellEvent
import app.location.ClosedState
import app.location.OpenState
import app.mapping.CellOpened
import app.mapping.FlagMapper
import app.session.EventRecord
import kotlinx.coroutines.flow.FlowCollector

internal class ShoppingCenterCollector(
    private val downstream: FlowCollector<EventRecord>,
) : FlowCollector<CellEvent> {
    override suspend fun emit(value: CellEvent) {
        val state = when (value) {
            is CellOpened -> OpenState
            is CellClosed -> ClosedState
            else -> null
        }
        // Only opened and closed events produce a record.
        val snapshot = state?.let {
            // Each timestamp comes from its own clock read, so the two can differ by a
            // millisecond. The id is 0, needsSync is false, and the flags come from the event.
            EventRecord(id = 0L, value = "shopping_center", timestampMs = System.currentTimeMillis(), locationState = it, updatedAtMs = System.currentTimeMillis(), needsSync = false, flags = FlagMapper.toFlags(value))
        }
        snapshot?.let { downstream.emit(it) }
    }
}
