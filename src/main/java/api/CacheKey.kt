/*
 * Event whose cacheKey() returns the transient key field; toString keeps BaseEvent's form, not the
 * data-class one.
 */
package api

import app.alerts.BaseEvent

data class CacheKey(
    @Transient val key: String,
    val time: Long,
    val scope: String?,
    val tag: String?,
    val version: Int
) : BaseEvent() {
    override fun cacheKey(): String {
        return key
    }

    override fun toString(): String = super.toString()
}
