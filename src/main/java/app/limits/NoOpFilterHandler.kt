package app.limits

import app.display.OutcomeBase

/**
 * The filter state's transform until one is set: it ignores every outcome.
 */
internal object NoOpFilterHandler : (OutcomeBase) -> Unit {
    override fun invoke(p1: OutcomeBase) = Unit
}
