package app.scheduler2

import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.core.SessionSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

/**
 * A stage of the sync core, handed to the shared executor (DefaultAccountScope.executor): it runs
 * itself in the sync core's scope, its [step] first where it has one, then [execute].
 */
abstract class ExecutionStrategy(
    val initializer: ComponentInitializer,
    val settings: SessionSettings,
    private val step: (suspend CoroutineScope.() -> Unit)? = null,
) : Runnable {
    override fun run() = runBlocking { run(DataSyncManager) }

    open suspend fun run(scope: AccountScope) {
        step?.let { coroutineScope(it) }
        execute(scope)
    }

    open suspend fun execute(account: AccountScope) {}
}
