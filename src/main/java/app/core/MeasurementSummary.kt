/*
 * Holds one summarized measurement as a Measurement subclass; its descriptor is a single companion
 * instance shared by every summary.
 */
package app.core

import app.base2.FactoryBase

data class MeasurementSummary(
    override val startTime: Long,
    val endTime: Long,
    val count: Long,
    val mean: Double,
    val deviation: Double,
    val unit: String,
    val peak: Double?,
    val low: Float?,
    val high: Float?,
    val mid: Float?,
    val peakValue: Float?,
    val valid: Boolean
) : Measurement() {
    /**
     * Returns the same companion object on each call rather than creating a descriptor per
     * summary.
     */
    override val descriptor: FactoryBase
        get() = DESCRIPTOR

    // Default object string instead of the generated field listing.
    override fun toString(): String = super.toString()

    companion object {
        val DESCRIPTOR = LocationFallback()
    }
}
