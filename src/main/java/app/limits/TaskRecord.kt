/*
 * Data record of a task's id, time span, status, optional titles and path, printed through
 * Entity's toString.
 */
package app.limits

import app.dispatcher.Dispatcher
import app.mapper.Entity

data class TaskRecord(
    val id: Long,
    val startTime: Long,
    val endTime: Long,
    val status: Dispatcher,
    val title: String?,
    val subtitle: String?,
    val path: String,
) : Entity() {
    override fun toString(): String = super.toString()
}
