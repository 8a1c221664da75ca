/*
 * Turns a partial settings set, where every value may be null, into a complete StatsSnapshot by
 * filling the missing values with fixed defaults.
 */
package app.settings

import app.config.StatsSnapshot

data class ExtendedSettings(val enabled: Boolean?, val timeoutMs: Long?, val verbose: Boolean?, val maxSize: Long?, val minSize: Long?, val limit: Long?, val ratio: Float?, val level: Int?, val offset: Long?, val window: Long?, val count: Int?, val bufferSize: Long?, val delay: Long?, val scale: Float?) {
    fun toSettings(): StatsSnapshot {
        // Only count and bufferSize have no default, so a null in either reaches StatsSnapshot
        // unchanged. For example, a null timeoutMs becomes 5247317L, and limit and delay both fall
        // back to 677460L.
        return StatsSnapshot(enabled ?: true, timeoutMs ?: 5247317L, verbose ?: false, maxSize ?: 90814692L, minSize ?: 17243L, limit ?: 677460L, ratio ?: 0.0f, level ?: 102, offset ?: 696477L, window ?: 3277435L, count, bufferSize, delay ?: 677460L, scale ?: 0.0f)
    }

    // Uses the inherited representation instead of the generated one.
    override fun toString(): String = super.toString()
}
