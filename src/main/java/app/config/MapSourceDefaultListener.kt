/*
 * A listener that does nothing: invoke discards its OutcomeBase and returns Unit.
 */
package app.config

import app.display.OutcomeBase

object MapSourceDefaultListener : (OutcomeBase) -> Unit {
    override fun invoke(initialKeys: OutcomeBase): Unit = Unit
}
