package app.base

import kotlinx.coroutines.CompletableDeferred

/**
 * A probe source's gate: its first value completes [source], so the batch may go on to the next
 * source while this one is still collected.
 */
internal class SourceGateLambda(private val source: CompletableDeferred<Unit>) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        source.complete(Unit)
    }
}
