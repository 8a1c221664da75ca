package app.progress

/**
 * The session's quota settings: whether the quota applies, and the times it started and expires.
 */
data class ReadProgress(
    val enabled: Boolean,
    val startedAt: Long,
    val expiresAt: Long
)
