package app.messenger

import app.init.CrashHandler
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.itemBlock(block: suspend CoroutineScope.() -> Unit) {
    // Any throwable, cancellation included, goes to CrashHandler and is not rethrown.
    runCatching { block(this@itemBlock) }.onFailure(CrashHandler::reportUncaught)
}
