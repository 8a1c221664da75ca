package app.config

import app.display.OutcomeBase

/** TargetedSource's listener until one is set: the answer is dropped. */
object TargetedSourceDefaultListener : (OutcomeBase) -> Unit {
    override fun invoke(result: OutcomeBase) = Unit
}
