package app.store

import kotlinx.coroutines.CoroutineExceptionHandler

object RepositoryFactory : () -> Any? {
  override fun invoke(): Any? {
    val idlingResource = CoroutineExceptionHandler.Key
    // Each call builds a new ExceptionHandler keyed by the coroutine exception-handler key.
    return ExceptionHandler(idlingResource)
  }
}
