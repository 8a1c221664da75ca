package app.sync3

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import app.feed.StateSource
import app.init.AppInitializer
import app.init.ErrorHandler
import app.messenger.ContextProvider
import app.messenger.MessengerState
import app.preference.PreferenceSync
import app.registry.HandlerRegistry
import app.scheduler2.DataSyncManager
import com.example.tapestri.service.WalletService
import connection.PreferenceProvider
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * The host's sync core. Its companion holds what the app's parts share: the preference store, the
 * registry of sync tasks and state sources, the sync core's start, and the start of background
 * sync, which schedules WalletService; that job refreshes.
 */
class SyncManager {
    companion object {
        /** The id under which WalletService's job is scheduled. */
        const val WALLET_JOB_ID = 4100

        /** For Java callers. */
        @JvmField
        val INSTANCE = this

        /** The app's preference store: the sync core's, DataSyncManager's. */
        var store: Any?
            get() = DataSyncManager.store
            set(value) { DataSyncManager.store = value as PreferenceProvider }

        val registry: Any = HandlerRegistry()

        /** Gets the failures of the start that [start] runs. */
        @Volatile
        var errorHandler: ErrorHandler? = null

        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        /** What the preference store holds now. */
        fun messengerState() = MessengerState(store as PreferenceSync)

        /**
         * Runs the sync core's start (DataSyncManager.sync) in the provider's context; then, failed or
         * not, refreshes and tells each registered state source.
         */
        fun start(provider: ContextProvider) {
            launch {
                try {
                    DataSyncManager.sync(provider.context)
                } finally {
                    refresh(false)
                    (registry as HandlerRegistry).sources.forEach { (it as StateSource).onSynced() }
                }
            }
        }

        /** Runs [block] in the sync core's scope, its failures going to [errorHandler]. */
        fun launch(block: suspend CoroutineScope.() -> Unit) =
            scope.launch(errorHandler ?: EmptyCoroutineContext, block = block)

        /** Held by a probe run, so that no two sampling steps run at once. */
        val dispatchLock = Mutex()

        /**
         * Schedules WalletService's job when none is pending. Does nothing before AppInitializer
         * has the application context.
         */
        fun startBackground() {
            val context = AppInitializer.appContext ?: return
            val scheduler = context.getSystemService(JobScheduler::class.java) ?: return
            if (scheduler.getPendingJob(WALLET_JOB_ID) != null) return
            scheduler.schedule(
                JobInfo.Builder(WALLET_JOB_ID, ComponentName(context, WalletService::class.java))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build()
            )
        }

        /** Runs each registered sync task. */
        @Synchronized
        fun refresh(forceRefresh: Boolean) {
            (registry as HandlerRegistry).tasks.forEach { it.run() }
        }
    }
}
