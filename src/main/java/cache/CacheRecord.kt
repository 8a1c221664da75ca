/*
 * Cache entry exposed as a Measurement: its id doubles as start time, and all records share one
 * KIND descriptor.
 */
package cache

import app.core.Measurement

data class CacheRecord(
    val id: Long,
    val url: String?,
    val size: Long,
    val expires: Long?,
    val etag: String,
    val lastModified: Long?,
    val fresh: Boolean?
) : Measurement() {
    override val startTime get() = id

    override val descriptor
        get() = KIND

    /**
     * Replaces the generated data-class toString with Measurement's.
     */
    override fun toString(): String = super.toString()

    companion object {
        @JvmField
        val KIND = EntryKey()
    }
}
