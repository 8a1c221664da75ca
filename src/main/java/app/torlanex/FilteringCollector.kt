package app.torlanex

import app.cells.CellEvent
import app.cells.CompletedCellEvent
import app.livecells.LiveCellEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only [LiveCellEvent] and [CompletedCellEvent] to [upstream];
 * every other event is dropped.
 */
internal class FilteringCollector(
    private val upstream: FlowCollector<CellEvent>
) : FlowCollector<CellEvent> {

    override suspend fun emit(cell: CellEvent) {
        val forwarded = cell.takeIf {
            // Only these two events pass; every other CellEvent fails the check, becomes null and
            // is never emitted.
            it == LiveCellEvent
                    || it == CompletedCellEvent
        }
        if (forwarded != null) {
            upstream.emit(forwarded)
        }
    }
}
