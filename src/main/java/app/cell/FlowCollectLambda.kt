/*
 * Bridges sample events into a flow. A SampleSink turns each event into an entry and sends it
 * through a buffered channel, which the collector drains with emitAll. Meanwhile, a background
 * coroutine runs the add and remove continuations, which both hold the sink, under
 * withTimeoutDefault. These coroutines belong to bridgeJob rather than to the enclosing scope.
 */
package app.cell

import app.codes.EventFlags
import app.entry.Entry
import app.sampling.SampleEvent
import app.sampling.SampleSink
import app.sampling.SentEvent
import app.sampling.ServersEvent
import app.sync2.withTimeoutDefault
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

class FlowCollectLambda(
    private val provider: EntryFactory,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend operator fun invoke(flowCollector: FlowCollector<Any?>): Unit = coroutineScope {
        // Entries produced by sample events are relayed to the collector through this channel.
        val eventBus: Channel<Entry> =
            Channel<Entry>(Channel.BUFFERED)
        val bridgeJob: CompletableJob = Job()
        // Because bridgeJob is in this context, it becomes the parent of everything launched with
        // it, so coroutineScope does not wait for those coroutines.
        val scope: CoroutineContext = bridgeJob + provider.dispatcher
        val sampleSink: SampleSink = SampleSink { event: SampleEvent ->
            launch(scope) {
                // This when must name every SampleEvent case, so a new event type needs a branch
                // here.
                val eventType: String = when (event) {
                    SentEvent -> "sent"
                    ServersEvent -> "servers"
                }
                eventBus.send(provider.createEntry(eventType, EventFlags))
            }
        }
        launch(scope) {
            val addContinuation: AddEntryContinuation = AddEntryContinuation(
                provider,
                sampleSink,
                null,
            )
            val waitUntil: RemoveEntryContinuation = RemoveEntryContinuation(
                provider,
                sampleSink,
                bridgeJob,
                null,
            )
            @Suppress("UNCHECKED_CAST")
            withTimeoutDefault(
                addContinuation as suspend CoroutineScope.() -> Any?,
                waitUntil as suspend CoroutineScope.() -> Any?,
                17177L,
            )
        }
        // emitAll keeps relaying until the channel closes or collection fails or is cancelled. The
        // finally then cancels the sink coroutines and closes the channel.
        try {
            flowCollector.emitAll(eventBus)
        } finally {
            bridgeJob.cancel()
            eventBus.close()
        }
    }
}
