/*
 * Describes one trace event; besides label, only timestampMillis, tag and severity need values.
 */
package app.device

import app.alerts.BaseEvent

/**
 * label is transient for serialization yet is the cache key, so events with equal labels share a
 * key.
 */
data class TraceEvent(
    @Transient val label: String,
    val timestampMillis: Long,
    val tag: String,
    val durationMillis: Long? = null,
    val threadId: Int? = null,
    val processId: Int? = null,
    val stackTrace: String? = null,
    val details: String? = null,
    val severity: Int
) : BaseEvent() {
    /** The key is the transient label. */
    override fun cacheKey(): String = label

    /**
     * Delegates to the superclass instead of the generated data-class toString.
     */
    override fun toString(): String = super.toString()
}
