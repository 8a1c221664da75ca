package app.flow

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

internal suspend fun FlowCollector<Any?>.flowRelay(sourceProvider: () -> Flow<Any?>)=
    coroutineScope {
        // Buffered so the source can run ahead of the downstream collector.
        val sink = Channel<Any?>(Channel.BUFFERED)
        val source = sourceProvider()

        // A child of coroutineScope, so a source failure cancels the whole relay.
        launch { source.collect(ChannelSink(sink)) }
        // Keeps this scope alive until it is cancelled.
        launch { awaitCancellation() }

        emitAll(sink)
    }
