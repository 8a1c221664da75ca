/*
 * Singleton function object that takes an OutcomeBase and does nothing with it.
 */
package app.limits

import app.display.OutcomeBase

internal object NoOpCompleteHandler : (OutcomeBase) -> Unit {
    override fun invoke(p1: OutcomeBase) = Unit
}
