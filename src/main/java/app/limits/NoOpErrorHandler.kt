/*
 * Stateless handler that accepts an OutcomeBase and discards it without any effect.
 */
package app.limits

import app.display.OutcomeBase

internal object NoOpErrorHandler : (OutcomeBase) -> Unit {
    override fun invoke(p1: OutcomeBase) = Unit
}
