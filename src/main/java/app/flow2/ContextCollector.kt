/*
 * Sends each value to the downstream collector through PayloadBuilder.emitWithContext, together
 * with the stored context and a value computed once from it.
 */
package app.flow2

import kotlin.coroutines.CoroutineContext
import uq.g_2
import wq.l0_2

// Wraps a downstream collector with its emit context
internal class ContextCollector<T>(
    downstream: g_2<T>,
    private val context: CoroutineContext
) : g_2<T> {

    private val threadState: Any = l0_2.b(context)
    /**
     * Created once at construction, so every emit passes this same lambda.
     */
    private val collectAction: suspend (T) -> Unit = { downstream.emit(it) }

    override suspend fun emit(value: T) {
        PayloadBuilder.emitWithContext(context, value, threadState, collectAction)
    }
}
