package app.init

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The receivers' handlerFactory: a new background scope for each broadcast, whose failures are
 * logged through CrashHandler as uncaught.
 */
object DefaultLoggerProvider : () -> CoroutineScope {
    override fun invoke(): CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + ErrorHandler()
    )
}
