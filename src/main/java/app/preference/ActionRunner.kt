package app.preference

import app.sync2.Module
import app.sync3.SyncManager
import local.LocalTarget

/**
 * In the "_io" process: a client sets the sync core's background sync going (its job refreshes).
 * The sync core's action queue (DataSyncManager) is not in the build yet.
 */
class ActionRunner(val sync: PreferenceSync, val client: Module) : suspend (LocalTarget) -> Unit {
    override suspend fun invoke(target: LocalTarget) {
        SyncManager.startBackground()
    }
}
