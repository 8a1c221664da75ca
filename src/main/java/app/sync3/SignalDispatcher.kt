/*
 * Submits each timed source signal to the session's questionDao, returning nothing.
 */
package app.sync3

import app.config.TimedSource

class SignalDispatcher(
    private val session: ReminderManager,
) {
    suspend operator fun invoke(signal: TimedSource) {
        session.questionDao.submit(signal)
    }
}
