/*
 * Flow collector that unpacks each emitted list and sends its items, nulls included, into the
 * channel in list order.
 */
package app.feedback

import app.heartbeat.Heartbeat
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class ListEmitCollector(
    private val downstream: Channel<Heartbeat?>,
) : FlowCollector<List<Heartbeat?>> {
    override suspend fun emit(value: List<Heartbeat?>) {
        value.forEach { item -> downstream.send(item) }
    }
}
