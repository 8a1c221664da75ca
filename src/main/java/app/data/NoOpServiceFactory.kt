/*
 * ServiceFactory stub that always reports ready and answers fail with a FailureResult wrapping an
 * IllegalStateException carrying the class name.
 */
package app.data

import app.display.FailureResult
import app.flow3.ServiceFactory
import kotlin.coroutines.CoroutineContext

internal class NoOpServiceFactory : ServiceFactory {
    override suspend fun fail(context: CoroutineContext) =
        FailureResult(IllegalStateException("${NoOpServiceFactory::class.java.simpleName} add_up"))

    override suspend fun ready(): Boolean = true
}
