/*
 * Coroutine body that collects a flow from FlowSources.sourceFlow, fed by a ShareCollectLambda
 * fetch. It sends each heartbeat of every emitted list into the given channel.
 */
package app.feedback

import app.flow.FlowSources
import app.heartbeat.Heartbeat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal class SharingCollectLambda(
    private val shareRepository: ItemFlowSource,
    private val since: Long,
    private val channel: Channel<Heartbeat?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val fetch = ShareCollectLambda(shareRepository, since)
        FlowSources.sourceFlow(since, fetch)
            .collect(ListEmitCollector(channel))
    }
}
