package app.messenger

import com.example.tapestri.model.preference.BaseParcelable

import app.init.CrashHandler
import kotlinx.coroutines.CancellationException

suspend fun BoundServiceConnection.connectAndSend(preference: BaseParcelable) {
    unbind()
    // Cancellation is rethrown; other failures of send are reported to CrashHandler and never
    // rethrown to the caller.
    runCatching { send(preference) }
        .onFailure { if (it is CancellationException) throw it }
        .onFailure(CrashHandler::reportUncaught)
}
