package app.messenger

import app.init.CrashHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.withBlock(block: suspend CoroutineScope.() -> Unit) {
    // Cancellation is rethrown; any other throwable goes to CrashHandler and is not rethrown.
    runCatching { block(this@withBlock) }
        .onFailure { if (it is CancellationException) throw it }
        .onFailure(CrashHandler::reportUncaught)
}
