package app.sync3

import app.resume.DelayedResume

class PulseDispatcher(
    private val host: CacheLoader,
) {
    suspend operator fun invoke(pulse: DelayedResume): Any? {
        // The stored record the read answers with is the value of the retried read.
        return host.storage.dispatch(pulse)
    }
}
