package app.errors

/** What the gateway answered to one request: the action, the HTTP status and the body. */
data class RecordBase(val action: String, val code: Int, val body: String)
