package app.messenger

import android.content.Context

class ServiceConnector {
    /**
     * Creates a setup for the given service class and name, starts it and
     * waits for it before returning it.
     */
    suspend fun connect(context: Context,
                        serviceClass: Class<*>,
                        name: String,
                        value: Function2<*, *, *>): NamedSetup {
        val okhttp3IntentService = NamedSetup(context, serviceClass, name, value)
        // Started before waiting; the setup is returned only after awaitReady completes.
        okhttp3IntentService.start()
        okhttp3IntentService.awaitReady()
        return okhttp3IntentService
    }
}
