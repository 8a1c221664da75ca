@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Sealed, so subclasses such as the HandlerContext built by the loader must be declared in this
 * package and module.
 */
sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * Schedules [block] for execution after [timeMillis] milliseconds.
     * The resulting [DisposableHandle] can be used to [dispose][DisposableHandle.dispose] the scheduled invocation.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle = super.invokeOnTimeout(timeMillis, block, context)
}
