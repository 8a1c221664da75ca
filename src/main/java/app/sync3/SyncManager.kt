package app.sync3

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import app.init.AppInitializer
import app.preference.PreferenceSync
import app.prefs.PreferenceHolder
import app.registry.HandlerRegistry
import com.example.tapestri.service.WalletService
import kotlinx.coroutines.sync.Mutex

/**
 * The host's sync core. Its companion holds what the app's parts share: the preference store, the
 * registry of sync tasks and state sources, and the start of background sync, which schedules
 * WalletService; that job refreshes.
 */
class SyncManager {
    companion object {
        /** The id under which WalletService's job is scheduled. */
        const val WALLET_JOB_ID = 4100

        /** For Java callers. */
        @JvmField
        val INSTANCE = this

        /**
         * The app's preference store, built as DataSyncManager builds its store (that class is not
         * in the build yet).
         */
        @Volatile
        var store: Any? = PreferenceSync(PreferenceHolder(), PreferenceHolder(), true, true, { }, { })

        val registry: Any = HandlerRegistry()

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
