package app.config2

import app.display.OutcomeBase
import app.display.SuccessResult

object ConfigResults {
    /** The value of a success; null for a failure. */
    fun unwrap(outcome: OutcomeBase): Any? = (outcome as? SuccessResult)?.value
}
