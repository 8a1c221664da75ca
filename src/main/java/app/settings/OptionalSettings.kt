package app.settings

import app.config.ScanSettings2

/**
 * Null fields take fixed defaults: a null retries becomes 2, a null enabled becomes true.
 */
data class OptionalSettings(val enabled: Boolean?, val retries: Int?, val tags: List<*>?, val timeoutMillis: Long?) {
    fun toSettings(): ScanSettings2 {
        return ScanSettings2(enabled ?: true, retries ?: 2, tags ?: emptyList<Any>(), timeoutMillis ?: 89400713L)
    }

    // Uses the inherited representation instead of the generated one.
    override fun toString(): String = super.toString()
}
