package app.sync3

import app.resume.DelayedResume

class PulseDispatcher(
    private val host: Required,
) {
    suspend operator fun invoke(pulse: DelayedResume) {
        // Any value submit returns is dropped, because this function returns Unit.
        host.dao.submit(pulse)
    }
}
