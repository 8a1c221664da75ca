package sdk

import android.content.Context
import app.init.AppInitializer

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
    }
}
