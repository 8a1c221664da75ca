/*
 * Do-nothing callback object whose invoke ignores the OutcomeBase it receives.
 */
package app.limits

import app.display.OutcomeBase

internal object NoOpProgressHandler : (OutcomeBase) -> Unit {
    override fun invoke(p1: OutcomeBase) = Unit
}
