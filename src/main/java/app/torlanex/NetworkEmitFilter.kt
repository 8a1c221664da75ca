package app.torlanex

import app.flow.NetworkEvent
import kotlinx.coroutines.flow.FlowCollector

/** Keep only NetworkEvent values and forward to downstream */
class NetworkEmitFilter(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    /**
     * Anything that is not a NetworkEvent, including null, is dropped without notice.
     */
    override suspend fun emit(value: Any?) {
        if (value is NetworkEvent) downstream.emit(value)
    }
}
