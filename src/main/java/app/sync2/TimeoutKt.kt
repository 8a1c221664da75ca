@file:JvmName("TimeoutKt")

package app.sync2

import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

val disabledFlag: Lazy<Boolean> = lazy(TryLockCheck)

// A failing initializer counts as disabled.
fun isDisabled(): Boolean = runCatching { disabledFlag.value }.getOrNull() != true

//Returns the result of [callable] when it is not null, else runs [CollectPollingLoop] in a new coroutine scope
// with [timeoutMillis].
suspend fun callOrRunWithTimeout(timeoutMillis: Long, callable: () -> Any?): Any? {
    val result = callable()
    // Null means not ready yet, so polling starts.
    if (result != null) return result

    val waitable = CompletableDeferred<Any?>()
    val collectPollingLoop = CollectPollingLoop(waitable, callable, timeoutMillis)
    return coroutineScope(collectPollingLoop)
}

//Runs [block] and then waits until cancelled; [onTimeoutBlock] then runs under withTimeout([timeoutMillis]).
suspend fun withTimeoutDefault(
    block: suspend CoroutineScope.() -> Any?,
    onTimeoutBlock: suspend CoroutineScope.() -> Any?,
    timeoutMillis: Long
): Nothing = runWithTimeoutScope(block, onTimeoutBlock, ::withTimeout, timeoutMillis)

//Runs [block] and then waits until cancelled. On any failure or cancellation, [onTimeoutBlock] runs through
// [timeoutFn] in a non-cancellable context and the original throwable is rethrown.
suspend fun runWithTimeoutScope(
    block: suspend CoroutineScope.() -> Any?,
    onTimeoutBlock: suspend CoroutineScope.() -> Any?,
    timeoutFn: suspend (Long, suspend CoroutineScope.() -> Any?) -> Any?,
    timeoutMillis: Long
): Nothing = coroutineScope {
    try {
        // This child never completes, so await never returns normally and the function leaves only
        // by throwing; that is why the catch always runs.
        val skipWatcher = async { awaitCancellation() }
        block()
        skipWatcher.await()
    } catch (e: Throwable) {
        // NonCancellable lets onTimeoutBlock suspend while this scope is cancelling, and timeoutFn
        // bounds how long it may take.
        withContext(NonCancellable) { timeoutFn(timeoutMillis, onTimeoutBlock) }
        throw e
    }
}

//Like [withTimeoutDefault], but [catchBlock] runs under withTimeoutOrNull and its failure is passed to [onError].
suspend fun withTimeoutCatching(
    block: suspend CoroutineScope.() -> Any?,
    catchBlock: suspend CoroutineScope.() -> Any?,
    onError: (Throwable) -> Unit,
    timeoutMillis: Long
): Nothing {
    return runWithTimeoutScope(block, {
        // runCatching also catches a cancellation thrown inside catchBlock when the timeout
        // expires, so onError may receive it.
        val result = runCatching { catchBlock() }
        val err = result.exceptionOrNull()
        if (err != null) onError(err)
        return@runWithTimeoutScope result
    }, ::withTimeoutOrNull, timeoutMillis)
}

/**
 * Each call creates a new thread, which the caller must close.
 */
fun newSingleThreadDispatcher(): CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

fun <T> flowIfEnabled(isEnabledBlock: () -> Boolean, block: suspend CoroutineScope.() -> T): Flow<T> {
    // The check runs once, when the flow is built, not on each collection.
    if (!isEnabledBlock()) return emptyFlow()
    return flow(FlowCollectCoroutine(block))
}
