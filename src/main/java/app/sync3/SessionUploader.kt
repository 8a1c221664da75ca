/*
 * Sends the same request event, fixed at construction, to the session's dispatchEvent on every
 * call.
 */
package app.sync3

import app.events.RequestEvent

class SessionUploader(
    private val session: ReminderManager,
    private val request: RequestEvent,
) {
    suspend operator fun invoke() {
        session.dispatchEvent(request)
    }
}
