package app.config

/** A crash report as it is sent: where it was thrown, its cleaned message, stack trace and hash. */
data class RecordEntry(
    val id: Long,
    val key: String,
    val apiRef: String,
    val app: String,
    val release: String,
    val file: String,
    val methodName: String,
    val message: String,
    val line: Int,
    val stacktrace: String,
    val enabled: Boolean,
    val active: Boolean,
    val timestamp: Long,
    val hash: String,
)
