package app.preference

import app.messenger.PaymentQueueWorker
import app.scheduler2.DataSyncManager
import app.sync2.Module
import local.LocalTarget

/** In the "_io" process: a client goes to the sync core's action queue, DataSyncManager's. */
class ActionRunner(val sync: PreferenceSync, val client: Module) : suspend (LocalTarget) -> Unit {
    override suspend fun invoke(target: LocalTarget) {
        PaymentQueueWorker.processQueue(DataSyncManager.syncCoordinator, client)
    }
}
