/*
 * Runs one startup step that fills in the shared ComponentInitializer and then queues the next
 * step. It sets up the tertiary source, the cache and the delegate, runs a ScanStep on the
 * delegate, and picks a store. It then hands the same context, settings and initializer to a
 * SessionInitializer on the shared executor, so that step sees everything set here.
 */
package app.startup

import android.content.Context
import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.config2.ConfigSettings
import app.consent.ConsentNone
import app.core.SessionSettings
import app.feed.FeedRefresher
import app.messenger.AbstractProcessingStep
import app.scheduler2.DefaultAccountScope
import app.sync3.ScanStep
import app.startup.SessionInitializer as SyncWorker

internal class ContextInitializer(
    val context: Context,
    val config: SessionSettings,
    private val ts: ComponentInitializer
) : AbstractProcessingStep(ts) {
    override suspend fun run(scope: AccountScope) {
        ts.initTertiarySource(config.mode)
        ts.initCache(config)
        // The consent state loads over the record service and the cache when the link settings are on.
        ts.initDelegate(ConfigSettings(config.link.enabled))
        // Relies on initDelegate having set delegate; the !! throws NullPointerException if it is
        // still null.
        ScanStep(ts.delegate!!)()

        // With limits enabled the store is a FeedRefresher over primarySource, which must be
        // non-null or !! throws; otherwise ConsentNone is used.
        ts.store = when {
            config.limits.enabled -> FeedRefresher(config, ts.primarySource!!)
            else -> ConsentNone()
        }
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
