package app.resume

import app.display.OutcomeBase

/**
 * Implementation of the (OutcomeBase) -> Unit function interface that does nothing.
 */
public object DiscardingUnitCallback : (OutcomeBase) -> Unit {
  /**
   * The outcome is discarded, so this fits wherever a callback is required.
   */
  public override fun invoke(result: OutcomeBase) {
    // Intentionally left empty
  }
}
