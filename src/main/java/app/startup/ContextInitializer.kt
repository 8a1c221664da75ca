package app.startup

import android.content.Context
import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.consent.ConsentNone
import app.core.SessionSettings
import app.feed.FeedRefresher
import app.messenger.AbstractProcessingStep
import app.scheduler2.DefaultAccountScope
import app.startup.SessionInitializer as SyncWorker

internal class ContextInitializer(
    val context: Context,
    val config: SessionSettings,
    private val ts: ComponentInitializer
) : AbstractProcessingStep(ts) {
    override suspend fun run(scope: AccountScope) {
        ts.initTertiarySource(config.mode)
        ts.initCache(config)

        // store holds a FeedRefresher only when limits are enabled; otherwise a ConsentNone fills
        // it.
        ts.store = when {
            config.limits.enabled -> FeedRefresher(config, ts.primarySource!!)
            else -> ConsentNone()
        }
        // Throws ClassCastException unless scope is a DefaultAccountScope; the SyncWorker is then
        // handed to the shared executor.
        scope as DefaultAccountScope
        DefaultAccountScope.executor.execute(
            SyncWorker(
                context,
                config,
                ts
            )
        )
    }
}
