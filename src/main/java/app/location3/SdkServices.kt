package app.location3

import android.content.Context

/** The SDK's logger and server access, with the application context; the one made last is the instance. */
abstract class SdkServices(context: Context) : StorageProvider, ServiceProvider {

    private val appContext: Context = context.applicationContext

    init {
        instance = this
    }

    fun getContext(): Context = appContext

    companion object {
        private var instance: SdkServices? = null

        @JvmStatic
        fun getInstance(): SdkServices = instance ?: throw IllegalStateException("The SDK's services were not made")
    }
}
