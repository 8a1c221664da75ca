/*
 * Adapts the dispatcher to a suspend function that dispatches each sample.
 */
package app.sync3

import app.flow3.Dispatcher
import app.sampling.Sample

class ApplyLambda(private val owner: Dispatcher) : suspend (Sample) -> Unit {
    override suspend fun invoke(value: Sample) {
        owner.dispatch(value)
    }
}
