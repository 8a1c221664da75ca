package app.payouts

import app.mapper.Entity

/**
 * One row of the payouts table: its id, start and end times, the end time as text, and whether it
 * is active.
 */
data class DateRecord(
    val id: Long,
    val startTime: Long,
    val endTime: Long,
    val endText: String,
    val active: Boolean
) : Entity() {
    override fun toString(): String = super.toString()
}
