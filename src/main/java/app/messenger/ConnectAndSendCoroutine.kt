package app.messenger

import com.example.tapestri.model.preference.BaseParcelable

import app.init.CrashHandler

suspend fun BoundServiceConnection.connectAndSend(preference: BaseParcelable) {
    unbind()
    // Failures of k are reported to CrashHandler and never rethrown to the caller.
    runCatching { k(preference) }.onFailure(CrashHandler::reportUncaught)
}
