/*
 * Ignores the given scope and has the manager's notifier create an empty record.
 */
package app.sync3

import kotlinx.coroutines.CoroutineScope

class CloseLambda(private val owner: ReminderManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.notifier.createEmptyRecord()
    }
}
