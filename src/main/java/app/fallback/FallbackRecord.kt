package app.fallback

import app.meta.EventMeta

/** The fallback records of the scheduled sync. */
class FallbackRecord private constructor() {
    companion object {
        /** The descriptor of these records. */
        val DEFAULT_INSTANCE: EventMeta = FallbackEvent()
    }
}

/** The descriptor of the fallback records. */
class FallbackEvent : EventMeta()
