package app.store

/** Implementation of the `(Throwable) -> Unit` function interface that
 *  silently ignores the throwable.
 */
public object SilentThrowableHandler : (Throwable) -> Unit {
  /** Overrides the invoke operator to do nothing with the incoming throwable. */
  public override fun invoke(arg: Throwable) {
    // No action taken; exceptions are silently ignored.
  }
}
