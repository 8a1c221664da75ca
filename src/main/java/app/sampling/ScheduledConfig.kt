package app.sampling

import app.base.SyncManager
import app.config.TargetedSource

/** The scheduled sampling job's settings: its records' max age, asked of [syncer] as the scheduled sync asks. */
class ScheduledConfig(val delayMillis: Long, private val syncer: SyncManager) {
    suspend fun onScheduled(source: TargetedSource) = syncer.dispatch(source)
}
