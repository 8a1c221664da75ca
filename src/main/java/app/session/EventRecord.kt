package app.session

import app.meta.EventMeta

/** The shopping-center event records. */
class EventRecord private constructor() {
    companion object {
        /** The descriptor of these records. */
        val DEFAULT: EventMeta = object : EventMeta() {}
    }
}
