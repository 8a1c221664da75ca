/*
 * Carries one report row as a Measurement; every entry reports the one ReportEntryDescriptor
 * created in its companion object.
 */
package app.core

import app.base2.FactoryBase

data class ReportEntry(
    override val startTime: Long,
    val endTime: Long,
    val label: String?,
    val description: String?,
    val rank: Int?,
    val category: String,
    val score: Long?,
    val minDuration: Long,
    val maxDuration: Long,
    val enabled: Boolean,
    val tag: String?,
    val active: Boolean
) : Measurement() {
    /**
     * It is declared outside the constructor, so it takes no part in the generated equals,
     * hashCode or copy.
     */
    override val descriptor: FactoryBase
        get() = DESCRIPTOR

    // Default object string instead of the generated field listing.
    override fun toString(): String = super.toString()

    companion object {
        val DESCRIPTOR = ReportEntryDescriptor()
    }
}
