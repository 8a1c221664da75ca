/*
 * Outcome listener that accepts each outcome and does nothing.
 */
package app.handlers

import app.display.OutcomeBase

object NoOpListener : (OutcomeBase) -> Unit {
    override fun invoke(p1: OutcomeBase) {
        // No-op implementation
    }
}
