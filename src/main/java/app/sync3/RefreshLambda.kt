/*
 * Ignores the given scope and asks the manager's clock to resolve.
 */
package app.sync3

import kotlinx.coroutines.CoroutineScope

class RefreshLambda(private val owner: ReminderManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.clock.resolve()
    }
}
