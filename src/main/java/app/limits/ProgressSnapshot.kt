/*
 * Immutable progress record that supplies ProgressInfo's url, duration, size and state, and adds a
 * start time, attempt, name and cancelled flag.
 */
package app.limits

import app.codes.Flags
import app.mapper.Entity
import app.progress.ProgressInfo

data class ProgressSnapshot(
    val startTime: Long,
    val attempt: Int,
    override val url: String,
    override val duration: Long,
    override val size: Long,
    val name: String,
    val cancelled: Boolean,
    override val state: Flags
) : Entity(), ProgressInfo {
    /**
     * Uses Entity's toString instead of the generated data-class form.
     */
    override fun toString(): String = super.toString()
}
