/*
 * Immutable full view of one transaction, extending Entity; toString is overridden to call
 * Entity's version instead of the generated data class one.
 */
package app.chucker.transform

import app.mapper.Entity

data class TransactionDetails(
    val id: Long,
    val startTime: Long,
    val requestBody: String?,
    val responseBody: String?,
    val responseCode: Int?,
    val url: String,
    val tookMs: Long?,
    val requestSize: Long,
    val responseSize: Long,
    val error: String?,
    val isComplete: Boolean,
    val isSecure: Boolean,
    val protocol: String
) : Entity() {
    override fun toString(): String = super.toString()
}
