package app.scan

import app.codes.Flags
import app.mapper.Entity
import app.model.ScanRecordLike

/**
 * Only name, startTime, endTime and type implement ScanRecordLike; id, source and enabled are
 * extra.
 */
data class ScanRecord2(
    val id: Long,
    override val name: String,
    override val startTime: Long,
    override val endTime: Long,
    val source: String,
    val enabled: Boolean,
    override val type: Flags,
) : Entity(), ScanRecordLike {
    // Keeps the base entity's string form instead of the data class one.
    override fun toString(): String = super.toString()
}
