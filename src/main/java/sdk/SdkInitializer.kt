package sdk

import android.content.Context
import app.bootstrap.ComponentInitializer
import app.core.ReaderOptionsCache
import app.data.StubDataSource
import app.init.AppInitializer
import app.records.ExtendedRecord
import app.sync3.SyncManager
import com.example.tapestri.TapestriDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Sets the host's sync core going. Called by the init providers (utils/AccountProvider,
 * utils/AnalyticsProvider) at process start, and again by the sync core's own start (app.sync4's
 * context step); a second call with the same application context finds the work done.
 */
object SdkInitializer {
    @Volatile
    private var initialized: Context? = null

    /** The sync core's components, once the start has made them. */
    @Volatile
    @JvmStatic
    var components: ComponentInitializer? = null
        private set

    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        val appContext = context.applicationContext
        if (initialized === appContext) return
        initialized = appContext
        AppInitializer.instance.init(appContext)
        // The sync core's start as scheduler2/DataSyncManager.sync runs it, as far as it is in the
        // build (its action queue is not): the database first, then the components as the loader and
        // session stages make them (the record service, no server repository, the feature syncs' store
        // kept), then background sync.
        GlobalScope.launch(Dispatchers.IO) {
            TapestriDatabase.initialize(appContext, true)
            components = ComponentInitializer(appContext).apply {
                initTertiarySource(ReaderOptionsCache(true))
                cache = StubDataSource()
                createStore(ExtendedRecord(true))
            }
            SyncManager.startBackground()
        }
    }
}
