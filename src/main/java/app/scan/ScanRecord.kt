/*
 * Holds one device sighting as a data class, so equality, hashing and copy come from its fields.
 * toString is overridden to defer to the Entity base instead.
 */
package app.scan

import app.codes.Flags
import app.mapper.Entity
import app.model.ScanItem
import app.state.BoundedBuffer

data class ScanRecord(
    val createdAt: Long,
    override val deviceAddress: String,
    override val firstSeenMillis: Long,
    override val lastSeenMillis: Long,
    val deviceName: String,
    val payload: BoundedBuffer,
    val connectable: Boolean,
    override val filter: Flags
) : Entity(), ScanItem {
    override fun toString(): String = super.toString()
}
