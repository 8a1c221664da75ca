package app.config2

import app.display.OutcomeBase

/** Resolves a retried request's outcome to its value; null for a failure. */
object User {
    fun resolve(outcome: OutcomeBase): Any? = ConfigResults.unwrap(outcome)
}
