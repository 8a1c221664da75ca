/*
 * Immutable row of transaction fields extending Entity; toString uses Entity's version, not the
 * data class one.
 */
package app.chucker.transform

import app.mapper.Entity

data class TransactionRow(
    val id: Long,
    val label: String?,
    val timestamp: Long,
    val path: String,
    val size: Long?,
    val contentType: String,
    val durationMs: Long?,
    val flag: Boolean?
) : Entity() {
    override fun toString(): String = super.toString()
}
