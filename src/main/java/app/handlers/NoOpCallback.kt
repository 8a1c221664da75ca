/*
 * Outcome callback that ignores every outcome it receives.
 */
package app.handlers

import app.display.OutcomeBase

object NoOpCallback : (OutcomeBase) -> Unit {
    override fun invoke(outcome: OutcomeBase) {}
}
