package app.store

import app.display.OutcomeBase

object UnitResultIgnorer : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    // Only checks the type; non-OutcomeBase input throws ClassCastException, nothing else happens.
    val result = p1 as OutcomeBase
  }
}
