package app.store

object ThrowableIgnorer : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    // The cast only checks the type; non-Throwable input throws ClassCastException.
    val error = p1 as Throwable
  }
}
