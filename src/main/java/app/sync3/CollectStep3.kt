package app.sync3

import app.config.TargetedSource

internal class CollectStep3(
    private val syncer: ActionHandler2,
) {
    /**
     * Forwards the source unchanged to the syncer's shared event sink.
     */
    suspend operator fun invoke(playbackRouter: TargetedSource) {
        syncer.syncer.dispatch(playbackRouter)
    }
}
