/*
 * Takes no arguments and returns whatever the session notifier's createEmptyRecord yields.
 */
package app.sync3

class TickerReader(
    private val session: ReminderManager,
) {
    suspend operator fun invoke() = session.notifier.createEmptyRecord()
}
