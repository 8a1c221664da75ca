package app.messenger

import app.init.CrashHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.itemBlock(block: suspend CoroutineScope.() -> Unit) {
    // Cancellation is rethrown; any other throwable goes to CrashHandler and is not rethrown.
    runCatching { block(this@itemBlock) }
        .onFailure { if (it is CancellationException) throw it }
        .onFailure(CrashHandler::reportUncaught)
}
