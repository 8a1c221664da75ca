package sdk

import android.content.Context
import app.bootstrap.ComponentInitializer
import app.init.AppInitializer
import app.startup2.startupCoroutine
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
        internal set

    @JvmStatic
    @Synchronized
    fun initialize(context: Context) {
        val appContext = context.applicationContext
        if (initialized === appContext) return
        initialized = appContext
        AppInitializer.instance.init(appContext)
        // The sync core's start, which the startup has the sync core run: the database, then its
        // action queue (whose sync pass makes the components), then background sync.
        GlobalScope.launch(Dispatchers.IO) { startupCoroutine({ }, emptyList(), appContext) { } }
    }
}
