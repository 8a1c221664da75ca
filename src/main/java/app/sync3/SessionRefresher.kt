package app.sync3

import app.state.Snapshot

class SessionRefresher(
    private val session: ReminderManager,
) {
    suspend operator fun invoke() {
        // All three values come from one prefs read, taken before anything is posted.
        val prefs = session.prefs
        val timestamp = prefs.timestamp
        val value = prefs.value
        // Snapshot the old state first so its start time, count and end time carry over.
        val previous = prefs.snapshot()
        // New snapshot at the current timestamp that keeps the previous snapshot's remaining fields
        session.postReminder(
            85,
            Snapshot(timestamp, value, 104, timestamp, previous.startTime, previous.count, previous.endTime),
        )
    }
}
