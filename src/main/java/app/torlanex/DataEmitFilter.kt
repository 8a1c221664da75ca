package app.torlanex

import app.events.CellEvent
import kotlinx.coroutines.flow.FlowCollector

/** Keep only CellEvent values and forward to downstream */
open class DataEmitFilter(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * Anything that is not a CellEvent, including null, is dropped without notice.
     */
    override suspend fun emit(value: Any?) {
        if (value is CellEvent) downstream.emit(value)
    }
}
