/*
 * Continues startup after ContextInitializer: it creates the store from the sink settings, picks a
 * secondary source, initializes it with the buffer settings along with the repository, then queues
 * a ConfigSyncJob on the shared executor.
 */
package app.startup

import android.content.Context
import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.core.SessionSettings
import app.scheduler2.DefaultAccountScope
import app.scheduler2.ExecutionStrategy
import app.sync3.ReminderManager
import app.sync4.ConfigSyncJob
import app.sync4.NoOpSyncWorker

class SessionInitializer(
    context: Context,
    settings: SessionSettings,
    private val ts: ComponentInitializer
) : ExecutionStrategy(ts, settings) {
    override suspend fun run(scope: AccountScope) {

        ts.createStore(settings.sink)

        // Enabled source settings build a ReminderManager that needs primarySource, provider and
        // cache all non-null or !! throws; disabled settings use a NoOpSyncWorker.
        val secondarySource = settings.source.takeIf { it.enabled }?.let {
            ReminderManager(ts.context, it, ts.primarySource!!, ts.provider!!, ts.cache!!)
        } ?: NoOpSyncWorker()

        ts.secondarySource = secondarySource

        ts.initSecondarySource(settings.buffer)
        ts.initRepository(settings)
        scope as DefaultAccountScope
        DefaultAccountScope.executor.execute(ConfigSyncJob(ts, settings))
    }
}
