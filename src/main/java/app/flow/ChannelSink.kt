package app.flow

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/** Hands each value it collects on to the channel; send suspends while the channel is full. */
internal class ChannelSink(private val sink: SendChannel<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = sink.send(value)
}
