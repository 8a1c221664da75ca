/*
 * Runs the wrapped suspending block in a given scope and hands anything it throws to
 * CrashHandler.reportUncaught instead of rethrowing it.
 */
package app.bluetooth

import app.init.CrashHandler
import kotlinx.coroutines.CoroutineScope

internal class LaunchGuard(
    private val block: suspend CoroutineScope.() -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            scope.block()
        } catch (t: Throwable) {
            CrashHandler.reportUncaught(t)
        }
    }
}
