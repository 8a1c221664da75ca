/*
 * Runs a flow to completion for its side effects, passing each value to an action along with
 * timeoutMillis. The source deferred goes to both the per-value gate and the completion signal,
 * and thrown errors reach a handler built around SecurityExceptionFilter.
 */
package app.base

import app.init.FilteredErrorLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

suspend fun CollectSourceCoroutine(
    flow: Flow<Any?>,
    source: CompletableDeferred<Unit>,
    action: suspend (Any?, Long) -> Unit,
    timeoutMillis: Long
) {
    val mapped = flow.onEach(SourceGateLambda(source))
    val signalled = mapped.onCompletion(SourceSignalLambda(source))
    // Each value is handed to the action together with the captured long value.
    val transformed = signalled.map { value: Any? -> action(value, timeoutMillis) }
    @Suppress("UNCHECKED_CAST")
    val caught = transformed.catch(
        FilteredErrorLambda(SecurityExceptionFilter, null) as suspend FlowCollector<Unit>.(Throwable) -> Unit
    )
    // collect() with no argument only drives the chain, since flows are cold and none of the
    // operators above run until it is called.
    caught.collect()
}
