package app.sync3

import app.config.TargetedSource

internal class CollectStep2(
    private val syncer: ActionHandler2,
) {
    /**
     * Forwards the route unchanged to the syncer's shared event sink.
     */
    suspend operator fun invoke(route: TargetedSource) {
        syncer.syncer.dispatch(route)
    }
}
