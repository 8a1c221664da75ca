package app.base

import app.init.FilteredErrorLambda
import kotlinx.coroutines.CompletableDeferred

suspend fun CollectSourceCoroutine(
    flow: uq.f_2<Any?>,
    source: CompletableDeferred<Unit>,
    action: suspend (Any?, Long) -> Unit,
    timeoutMillis: Long
) {
    // Both wrappers are built on the same source deferred.
    val mapped = uq.h_2.w(flow, SourceGateLambda(source))
    val signalled = uq.h_2.u(mapped, SourceSignalLambda(source))
    // Each value is handed to the action together with the captured long value.
    val transformed = uq.h_2.v(signalled) { value: Any? -> action(value, timeoutMillis) }
    // Only errors that SecurityExceptionFilter accepts match this filter.
    val caught = uq.h_2.d(transformed, FilteredErrorLambda(SecurityExceptionFilter))
    uq.h_2.f(caught)
}
