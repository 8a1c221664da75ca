/*
 * Accepts any OutcomeBase and ignores it, returning Unit every time.
 */
package app.faq

import app.display.OutcomeBase

object NoOpConsumer : (OutcomeBase) -> Unit {
    override fun invoke(outcome: OutcomeBase) = Unit
}
