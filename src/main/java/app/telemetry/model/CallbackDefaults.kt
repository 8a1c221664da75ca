package app.telemetry.model

import app.meta.EventMeta

/** The descriptor of the session records, which also makes them. */
class CallbackDefaults : EventMeta()

/** The session records' descriptor, as the requests that route by it name it. */
typealias SessionEvent = CallbackDefaults
