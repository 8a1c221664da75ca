package app.session

import android.content.Context
import android.util.Log
import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.config.ScanSettings2
import app.config2.Account
import app.core.PlaybackOptions
import app.core.ReaderOptionsCache
import app.core.SessionSettings
import app.data.ServerRepository
import app.feed.ContentStore
import app.handlers.ProcessRequest
import app.limits.DownloadWorker
import app.progress.ChapterProgress
import app.progress.ReadProgress
import app.records.ExtendedRecord
import app.request.StringPair
import app.settings.ExtendedSettings
import app.scheduler2.DefaultAccountScope
import app.startup.ContextInitializer
import app.sync4.DataSyncJob
import com.google.gson.Gson
import java.io.IOException
import sdk.SdkInitializer

/** A loader that the action queue's sync pass (sync4/SyncManager) runs on the sync core's components. */
abstract class BaseTaskHandler(val initializer: ComponentInitializer, val context: Context) {
    abstract suspend fun execute(account: AccountScope)

    /**
     * Stores the server's settings as the session settings, then runs the sync core's stages
     * (startup/ContextInitializer, which hands on SessionInitializer and the config job) on the
     * session settings that [store] keeps; without stored settings, on the
     * default source settings and a store that is on, with the other sections off. The components
     * are then the start's.
     */
    internal suspend fun processRequest(store: ContentStore, account: AccountScope, fresh: Boolean) {
        // The settings that the server keeps for the app, where it keeps any, become the session settings.
        try {
            ServerRepository(context, null, initializer.primarySource).fetchSettings()?.let {
                store.storeResult(Gson().fromJson(it, SessionSettings::class.java))
            }
        } catch (e: IOException) {
            Log.w("BaseTaskHandler", "no server settings", e)
        }
        val settings = store.fetchConfig() ?: SessionSettings(0L, 0L, StringPair("", ""), ReaderOptionsCache(true),
            ScanSettings2(false, 0, emptyList(), 0L), ChapterProgress(false, 0L, 0L, 0L, 0, 0L, 0L, 0L, 0, ""),
            ExtendedSettings(null, null, null, null, null, null, null, null, null, null, null, null, null, null).toSettings(),
            PlaybackOptions(false, false, 0L, false, 0L, 0L, 0L, 0, 0L, 0, 0.0F, 0L, ""), Account(false, 0L, false, 0, 0L, false),
            ReadProgress(false, 0L, 0L), ExtendedRecord(true))
        ContextInitializer(context, settings, initializer).run(account)
        SdkInitializer.components = initializer
        // The consent state settles the record it holds against the server's candidates, labelled with the ad id.
        initializer.delegate!!.load(ProcessRequest())
        // The data source's consent record goes to the preference store by the stages that carry one.
        initializer.cache!!.findRecord()?.let {
            DefaultAccountScope.executor.execute(DataSyncJob(context, settings, initializer, it))
            DefaultAccountScope.executor.execute(DownloadWorker(context, settings, it, initializer))
        }
    }
}
