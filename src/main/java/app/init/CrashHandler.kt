package app.init

import android.util.Log

/**
 * Where the host's errors end up: caught ones were handled on the spot and are logged as warnings;
 * uncaught ones ended a piece of work and are logged as errors.
 */
object CrashHandler {
    private const val TAG = "CrashHandler"

    fun reportCaught(error: Throwable) {
        Log.w(TAG, "caught", error)
    }

    fun reportUncaught(error: Throwable) {
        Log.e(TAG, "uncaught", error)
    }
}
