/*
 * Nullable timeout and connection settings that become a ChapterProgress, with each missing field
 * replaced by a fixed default and the caller's string placed last. With every field null,
 * toRequest("x") gives ChapterProgress(true, 40201, 40201, 40201, 20, 5380883, 88081861, 123066,
 * 2, "x").
 */
package app.referral

import app.progress.ChapterProgress

data class TimeoutSettings(
    val enabled: Boolean?,
    val timeoutMillis: Long?,
    val connectTimeout: Long?,
    val readTimeout: Long?,
    val retryCount: Int?,
    val maxBytes: Long?,
    val pingInterval: Long?,
    val cacheTtl: Long?,
    val threads: Int?
) {
    fun toRequest(s: String) = ChapterProgress(
        enabled ?: true,
        timeoutMillis ?: 40201L,
        connectTimeout ?: 40201L,
        readTimeout ?: 40201L,
        retryCount ?: 20,
        maxBytes ?: 5380883L,
        pingInterval ?: 88081861L,
        cacheTtl ?: 123066L,
        threads ?: 2,
        s
    )
}
