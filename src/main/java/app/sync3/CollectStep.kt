package app.sync3

import app.faq.Tracker

internal class CollectStep(
    private val syncer: ActionHandler2,
) {
    /**
     * Forwards the tracker unchanged to the syncer's shared event sink.
     */
    suspend operator fun invoke(active: Tracker) {
        syncer.syncer.dispatch(active)
    }
}
