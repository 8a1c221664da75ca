/*
 * Builds and holds the components of one Android context, each kept in a nullable field and set by
 * its own init method. Most init methods return early once their field is set, so later calls keep
 * the first instance, but initRepository and createStore replace theirs on every call. Components
 * take earlier ones as constructor arguments, so call order matters: primarySource, then cache,
 * then delegate and provider, then repository. checkReady then awaits every field through
 * ReadinessCheck.
 */
package app.bootstrap

import android.content.Context
import app.feed.NoOpSyncService
import app.insights.SyncRepository
import app.flow3.WalletApi
import app.flow3.WalletSource
import app.flow3.WalletRepository
import app.flow3.ItemLoop
import app.flow3.WalletScheduler
import app.consent.ConsentManager
import app.consent.Loader
import app.core.ApiOptions
import app.core.PlaybackOptions
import app.core.SessionSettings
import app.data.DataSource2
import app.data.EnabledPolicy
import app.data.NoOpServiceFactory
import app.data.PolicyProvider
import app.data.ServerRepository
import app.data.StartupService
import app.data.StubDataSource
import app.limits.ThrottleStore
import app.parcel.Resolver
import app.records.ExtendedRecord
import app.sync3.ActionHandler2
import app.sync4.SyncWorker
import app.bluetooth.launchTask
import app.flow3.DiagnosticReporter
import app.fallback.NoOpResolver
import app.settings.SettingsConfig
import kotlinx.coroutines.coroutineScope

class ComponentInitializer(
    val context: Context,
) {
    var primarySource: WalletApi? = null

    var cache: DataSource2? = null

    var delegate: Loader? = null

    var secondarySource: SyncWorker? = null

    var tertiarySource: WalletSource? = null

    var store: ThrottleStore? = null

    var repository: PolicyProvider? = null

    var provider: Resolver? = null

    /**
     * Read on every initCache call, so replacing it before that call changes which cache is built.
     */
    var flagProvider: () -> Boolean = FeatureGate.isEnabled

    suspend fun initTertiarySource(options: ApiOptions) {
        if (primarySource != null) return
        // A disabled option skips the service entirely and goes straight to the reporter.
        primarySource = if (options.enabled) {
            val service = StartupService()
            // Falls back to the diagnostic reporter when the service fails to start
            if (service.start(context)) service else DiagnosticReporter()
        } else {
            DiagnosticReporter()
        }
    }

    suspend fun initSecondarySource(opts: PlaybackOptions) {
        // Only the first call takes effect, so at most one loop is started.
        if (tertiarySource != null) return
        // secondarySource and primarySource are passed as they are now, so either may still be
        // null here.
        tertiarySource = if (opts.muted) {
            val source = WalletRepository(context, primarySource, secondarySource, opts)
            // The loop runs in the repository's own scope, so this method returns without waiting
            // for it to finish.
            source.scope.launchTask { ItemLoop(source)() }
            source
        } else {
            NoOpServiceFactory()
        }
    }

    fun initCache(settings: SessionSettings) {
        if (cache != null) return
        // Both checks must pass: with the policy enabled but the flag false, a StubDataSource is
        // built.
        cache = if (settings.policy.enabled && flagProvider()) {
            ServerRepository(context, settings, primarySource)
        } else {
            StubDataSource()
        }
    }

    suspend fun initDelegate(config: SettingsConfig) {
        if (delegate != null) return
        // primarySource and cache are passed as they are now; their initializers must have run
        // first, else this throws.
        delegate = if (config.enabled) {
            ConsentManager(primarySource!!, cache!!, config).also {
                // The sync service is built from the same primarySource and cache, marked not
                // critical.
                it.syncService = SyncRepository(primarySource!!, cache!!, config, isCritical = false)
            }
        } else {
            NoOpSyncService()
        }
    }

    suspend fun initRepository(settings: SessionSettings) {
        // No early-return guard here, so each call builds a new repository and replaces the old
        // one.
        repository = if (!settings.quota.enabled) {
            EnabledPolicy()
        } else {
            // Every field goes in as it is now, so fields not yet initialized arrive as null;
            // provider is set only by createStore, which must run first for a resolver to be
            // passed.
            WalletScheduler(
                context = context,
                settings = settings,
                cache = cache,
                api = primarySource,
                uploadService = secondarySource,
                parcelSource = tertiarySource,
                syncService = delegate,
                resolver = provider,
            ).syncAndCleanup()
        }
    }

    suspend fun createStore(record: ExtendedRecord) {
        // Each call replaces provider; an enabled record needs primarySource and cache already
        // set, or the non-null assertions throw.
        provider = if (!record.enabled) {
            NoOpResolver()
        } else {
            ActionHandler2(context, record, primarySource!!, cache!!).updateEnabled(false)
        }
    }

    /**
     * Returns true only if every component that is set reports ready; unset fields count as ready.
     */
    suspend fun checkReady(): Boolean = coroutineScope { ReadinessCheck(this@ComponentInitializer)() }
}
