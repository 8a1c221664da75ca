package app.errors

/** A record the server refused, or could not be sent, with the error. */
class ThrowableRecord(
    val id: Long,
    val error: Throwable,
    val code: Long,
    val details: String,
    val context: Long?,
) : SentRecord()
