package app.scheduler2

import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.core.SessionSettings
import app.sync3.SyncManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * A stage of the sync core, handed to the shared executor (DefaultAccountScope.executor): it runs
 * itself in the sync core's scope, its [step] first where it has one, then [execute]; its failure
 * goes to the sync core's error handler.
 */
abstract class ExecutionStrategy(
    val initializer: ComponentInitializer,
    val settings: SessionSettings,
    private val step: (suspend CoroutineScope.() -> Unit)? = null,
) : Runnable {
    override fun run() {
        SyncManager.launch { run(DataSyncManager) }
    }

    open suspend fun run(scope: AccountScope) {
        step?.let { coroutineScope(it) }
        execute(scope)
    }

    open suspend fun execute(account: AccountScope) {}
}
