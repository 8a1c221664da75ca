package sdk

import android.content.Context
import app.init.AppInitializer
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

    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        val appContext = context.applicationContext
        if (initialized === appContext) return
        initialized = appContext
        AppInitializer.instance.init(appContext)
        // The sync core's start as scheduler2/DataSyncManager.sync runs it, as far as it is in the
        // build (its action queue is not): the database first, then background sync.
        GlobalScope.launch(Dispatchers.IO) {
            TapestriDatabase.initialize(appContext, true)
            SyncManager.startBackground()
        }
    }
}
