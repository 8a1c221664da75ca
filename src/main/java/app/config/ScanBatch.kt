/*
 * Immutable record of one scan batch. It holds the device's address, name and maker, its signal
 * strength and advertising data, and its model and software details, plus a start time and an
 * untyped results list.
 */
package app.config

import app.core.AbstractRecord
import app.segments.SegmentType

data class ScanBatch(
    override val startTime: Long,
    val results: List<Any?>,
    val deviceAddress: String,
    val deviceName: String,
    val manufacturerName: String,
    val rssi: Int,
    val serviceLabel: String,
    val advertisingFlags: Int,
    val firstSeen: Long,
    val lastSeen: Long,
    val payloadHex: String,
    val connectable: Boolean,
    val scannable: Boolean,
    val model: String,
    val brand: String,
    val serialNumber: String,
    val softwareVersion: String,
    val locale: String,
) : AbstractRecord() {
    companion object {
        /**
         * This instance is created once, so every ScanBatch reports the same TimerSource as its
         * descriptor.
         */
        val DESCRIPTOR = TimerSource()
    }
    override val descriptor: SegmentType<*> get() = DESCRIPTOR

    /**
     * Uses AbstractRecord's toString instead of the one the data class would generate.
     */
    override fun toString(): String = super.toString()
}
