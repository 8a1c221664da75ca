/*
 * Flushes the owner ReminderManager's timer whenever this coroutine is invoked.
 */
package app.sync3

internal class FlushCoroutine(
    private val owner: ReminderManager,
) {
    suspend operator fun invoke() {
        owner.timer.flush()
    }
}
