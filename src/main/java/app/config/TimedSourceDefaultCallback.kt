package app.config

import app.display.OutcomeBase

/** TimedSource's callback until one is set: the answer is dropped. */
object TimedSourceDefaultCallback : (OutcomeBase) -> Unit {
    override fun invoke(result: OutcomeBase) = Unit
}
