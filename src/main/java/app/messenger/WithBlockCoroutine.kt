package app.messenger

import app.init.CrashHandler
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.withBlock(block: suspend CoroutineScope.() -> Unit) {
    // Any throwable, cancellation included, goes to CrashHandler and is not rethrown.
    runCatching { block(this@withBlock) }.onFailure(CrashHandler::reportUncaught)
}
