package app.flow3

import android.util.Log

/**
 * The record service in place of the app's own when that one is off or fails to start: it reports
 * each request it is sent to the log and answers none.
 */
class DiagnosticReporter : WalletApi {
    override suspend fun dispatch(request: Any): Any? {
        Log.w(TAG, "no record service for ${request.javaClass.simpleName}")
        return null
    }

    override suspend fun awaitReady(): Boolean = true

    private companion object {
        const val TAG = "DiagnosticReporter"
    }
}
