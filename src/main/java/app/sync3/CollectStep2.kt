package app.sync3

import app.config.TargetedSource

internal class CollectStep2(
    private val syncer: SyncManager,
) {
    /**
     * Forwards the route unchanged to the syncer's shared event sink.
     */
    suspend operator fun invoke(route: TargetedSource) {
        syncer.eventSink.dispatch(route)
    }
}
