package app.sync3

import app.insights.Request2

class SessionUploader(
    private val session: ReminderManager,
    private val request: Request2,
) {
    suspend operator fun invoke() {
        // The request is fixed at construction, so every call sends the same one.
        session.dispatchEvent(request)
    }
}
