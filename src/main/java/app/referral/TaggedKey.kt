/*
 * A cache key record whose cacheKey returns the key field alone, so instances that differ only in
 * other fields share one cache key; key is marked @Transient.
 */
package app.referral

import app.torlanex.CacheKeyBase

data class TaggedKey(
    @Transient
    val key: String,
    val label: String?,
    val tag: String?,
    val count: Int?,
    val startMillis: Long,
    val endMillis: Long,
    val enabled: Boolean,
    val code: Int?,
    val detail: String?,
    val name: String
) : CacheKeyBase() {
    override val cacheKey: String
        get() = key
}
