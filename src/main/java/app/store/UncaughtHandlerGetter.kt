package app.store

object UncaughtHandlerGetter : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    // Input must be a Thread, otherwise this throws ClassCastException.
    return (p1 as Thread).uncaughtExceptionHandler
  }
}
