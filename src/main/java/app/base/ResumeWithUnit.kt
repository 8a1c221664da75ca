/*
 * Callback that completes the wrapped deferred with Unit; any later calls have no effect.
 */
package app.base

import kotlinx.coroutines.CompletableDeferred

internal class ResumeWithUnit(
    private val completer: CompletableDeferred<Unit>,
) : () -> Unit {
    override fun invoke() {
        completer.complete(Unit)
    }
}
