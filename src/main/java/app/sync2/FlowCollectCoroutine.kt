package app.sync2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/** The body of flowIfEnabled's flow: runs block in its own scope and emits what it gives. */
class FlowCollectCoroutine<T>(
    private val block: suspend CoroutineScope.() -> T,
) : suspend (FlowCollector<T>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>) {
        collector.emit(coroutineScope(block))
    }
}
