package app.session

import app.meta.EventMeta

/** The shopping-center event records. */
class EventRecord private constructor() {
    companion object {
        /** The descriptor of these records. */
        val DEFAULT: EventMeta = SessionStart()
    }
}

/** The descriptor of the shopping-center event records. */
class SessionStart : EventMeta()
