package app.base

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

/**
 * A probe source's end, with or without values, in error or cancelled: completes [source], so a
 * source that gives nothing does not hold its batch up.
 */
internal class SourceSignalLambda(
    private val source: CompletableDeferred<Unit>,
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable?) {
        source.complete(Unit)
    }
}
