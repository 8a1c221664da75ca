package app.sync4

import android.content.Context
import app.account.AccountScope
import app.scheduler2.DataSyncManager
import app.session.BaseTaskHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

/**
 * A sync pass that the action queue's handler (startup/ActionHandler2) hands to the executor: it makes
 * sure the host's start has run (ContextInitLambda), then runs its loader in the sync core's scope.
 */
class SyncManager(@JvmField val context: Context, val loader: BaseTaskHandler) : Runnable {
    override fun run() {
        runBlocking { start(DataSyncManager) }
    }

    suspend fun start(scope: AccountScope) {
        coroutineScope(ContextInitLambda(this, null) as suspend CoroutineScope.() -> Unit)
        process(scope, loader)
    }

    suspend fun process(scope: AccountScope, handler: BaseTaskHandler) = handler.execute(scope)
}
