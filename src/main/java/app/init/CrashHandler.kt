package app.init

import android.util.Log
import app.clock.ErrorSink
import app.crash.CrashReport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Where the host's errors end up: caught ones were handled on the spot and are logged as warnings;
 * uncaught ones ended a piece of work and are logged as errors. Each is also handed, as a
 * CrashReport, to the sink that the app's start sets.
 */
object CrashHandler {
    private const val TAG = "CrashHandler"

    @Volatile
    @JvmStatic
    var sink: ErrorSink? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun reportCaught(error: Throwable) {
        Log.w(TAG, "caught", error)
        submit(CrashReport(error, enabled = true, active = false))
    }

    fun reportUncaught(error: Throwable) {
        Log.e(TAG, "uncaught", error)
        submit(CrashReport(error, enabled = false, active = true))
    }

    private fun submit(report: CrashReport) {
        val target = sink ?: return
        scope.launch { target.process(report) }
    }
}
