package app.session

import android.content.Context
import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.data.StubDataSource
import app.feed.ContentStore
import app.records.ExtendedRecord
import app.settings.ExtendedSettings
import app.sync3.ReminderManager
import app.sync4.NoOpSyncWorker
import sdk.SdkInitializer

/** A loader that the action queue's sync pass (sync4/SyncManager) runs on the sync core's components. */
abstract class BaseTaskHandler(val initializer: ComponentInitializer, val context: Context) {
    abstract suspend fun execute(account: AccountScope)

    /**
     * Makes the components' data source and feature syncs' store from the session settings that
     * [store] keeps; without stored settings, the stub data source and a store that is on. The
     * components are then the start's.
     */
    internal suspend fun processRequest(store: ContentStore, account: AccountScope, fresh: Boolean) {
        val settings = store.fetchConfig()
        if (settings != null) initializer.initCache(settings) else initializer.cache = StubDataSource()
        initializer.createStore(settings?.sink ?: ExtendedRecord(true))
        // The session stage's location worker (startup/SessionInitializer), on the default source settings
        // without stored ones.
        val source = settings?.source ?: ExtendedSettings(null, null, null, null, null, null, null, null, null, null,
            null, null, null, null).toSettings()
        initializer.secondarySource = if (!source.enabled) NoOpSyncWorker() else ReminderManager(context, source,
            initializer.primarySource!!, initializer.provider!!, initializer.cache!!)
        SdkInitializer.components = initializer
    }
}
