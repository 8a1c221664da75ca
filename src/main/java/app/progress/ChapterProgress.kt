package app.progress

/** The session's cache policy (app.core.SessionSettings.policy), as TimeoutSettings.toRequest builds it. */
data class ChapterProgress(
    val enabled: Boolean,
    val timeoutMillis: Long,
    val connectTimeout: Long,
    val readTimeout: Long,
    val retryCount: Int,
    val maxBytes: Long,
    val pingInterval: Long,
    val cacheTtl: Long,
    val threads: Int,
    val s: String
)
