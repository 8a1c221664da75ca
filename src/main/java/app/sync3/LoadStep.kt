package app.sync3

import app.telemetry.model.SessionRecord

internal class LoadStep(
    private val syncer: SyncManager,
    private val sinceMs: Long,
) {
    /**
     * Every record is loaded against the same sinceMs given at construction.
     */
    suspend operator fun invoke(record: SessionRecord): Any {
        return syncer.loadRecord(record, sinceMs)
    }

}
