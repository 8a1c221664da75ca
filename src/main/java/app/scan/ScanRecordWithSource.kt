/*
 * Same kind of sighting as ScanRecord plus a service UUID string. Its constructor order differs
 * (name before address, payload last), so positional calls cannot be copied between the two.
 */
package app.scan

import app.codes.Flags
import app.mapper.Entity
import app.model.ScanItem
import app.state.BoundedBuffer

data class ScanRecordWithSource(
    val createdAt : Long,
    val deviceName: String,
    override val deviceAddress: String,
    override val firstSeenMillis: Long,
    override val lastSeenMillis: Long,
    val serviceUuid: String,
    val connectable: Boolean,
    override val filter: Flags,
    val payload: BoundedBuffer
) : Entity(), ScanItem {
    override fun toString(): String = super.toString()
}
