package app.config2

import app.display.OutcomeBase

object ResultMapper {
    fun fromOutcome(outcome: OutcomeBase): Any? = ConfigResults.unwrap(outcome)
}
