/*
 * Starts share loading in a child coroutine of the given scope and relays what it produces to the
 * downstream collector. The child writes heartbeats into a buffered channel, and emitAll reads
 * them from that channel here.
 */
package app.feedback

import app.heartbeat.Heartbeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch

internal class SharingLaunchLambda(
    private val downstream: FlowCollector<Heartbeat?>,
    private val shareRepository: ItemFlowSource,
    private val since: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val c = Channel<Heartbeat?>(Channel.BUFFERED)
        // Shares are loaded in a child coroutine and passed on through the channel.
        scope.launch(block = SharingCollectLambda(shareRepository, since, c))
        downstream.emitAll(c)
    }
}
