package app.sync3

import app.faq.Tracker

internal class CollectStep(
    private val syncer: SyncManager,
) {
    /**
     * Forwards the tracker unchanged to the syncer's shared event sink.
     */
    suspend operator fun invoke(active: Tracker) {
        syncer.eventSink.dispatch(active)
    }
}
