package app.consent

import app.limits.ThrottleStore

/** The store when limits are off: it holds nothing, so it closes at once. */
class ConsentNone : ThrottleStore {
    override suspend fun flushAndClose(): Boolean = true
}
