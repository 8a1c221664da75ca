/*
 * Loads the saved prefs, then posts a reminder built from them under a fixed request code; it can
 * be passed wherever a suspend lambda is expected.
 */
package app.sync3

internal class ReminderPostCoroutine(
    private val reminder: ReminderManager,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val settings = reminder.prefs.load()
        reminder.postReminder(
            requestCode = 427,
            request = settings,
        )
    }
}
