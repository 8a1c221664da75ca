package app.requests

import app.codes.Flags

/** A request for an outdated record of a name and flags, answered through its callback. */
class EventRequest(
    val name: String,
    val flags: Flags,
    val maxAgeMillis: Long,
    val callback: (Any?) -> Unit,
)
