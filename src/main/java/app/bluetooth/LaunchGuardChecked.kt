/*
 * Runs the wrapped suspending block in a given scope, capturing any failure in a Result passed to
 * catchAndLog.
 */
package app.bluetooth

import app.init.catchAndLog
import kotlinx.coroutines.CoroutineScope

internal class LaunchGuardChecked(
    private val block: suspend CoroutineScope.() -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        runCatching {
            scope.block()
        }.catchAndLog()
    }
}
