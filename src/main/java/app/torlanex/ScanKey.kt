/*
 * Cache key for a scan, keyed by its label alone.
 */
package app.torlanex

import app.alerts.BaseEvent

data class ScanKey(
    @Transient val label: String,
    val timestampMillis: Long,
    val sizeLimit: Int,
    val priority: Int
) : BaseEvent() {
    override fun cacheKey(): String = label

    /**
     * Uses BaseEvent's text rather than the data class's field listing.
     */
    override fun toString(): String = super.toString()
}
