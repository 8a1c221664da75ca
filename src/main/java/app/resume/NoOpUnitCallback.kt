package app.resume

import app.display.OutcomeBase

/**
 * A singleton that implements the `(OutcomeBase) -> Unit` functional interface
 * but performs no action when invoked.
 */
public object NoOpUnitCallback : (OutcomeBase) -> Unit {
  /**
   * Does nothing. This object represents a no-operation callback.
   */
  public override fun invoke(p1: OutcomeBase) {
    // No-op
  }
}
