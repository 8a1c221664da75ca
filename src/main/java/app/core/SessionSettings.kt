/*
 * Groups a start and end time with nine component objects into one Measurement whose descriptor is
 * the shared ConfigKey instance.
 */
package app.core

import app.base2.FactoryBase
import app.config.ScanSettings2
import app.config.StatsSnapshot
import app.config2.Account
import app.request.StringPair
import app.records.ExtendedRecord
import app.progress.ChapterProgress
import app.progress.ReadProgress

/**
 * Generated equals compares all eleven properties, so two settings match only when each nested
 * component's own equals agrees.
 */
data class SessionSettings(
    override val startTime: Long,
    val endTime: Long,
    val window: StringPair,
    val mode: ReaderOptionsCache,
    val limits: ScanSettings2,
    val policy: ChapterProgress,
    val source: StatsSnapshot,
    val buffer: PlaybackOptions,
    val link: Account,
    val quota: ReadProgress,
    val sink: ExtendedRecord
) : Measurement() {
    override val descriptor: FactoryBase
        get() = DESCRIPTOR

    // Default object string instead of the generated field listing.
    override fun toString(): String = super.toString()

    companion object {
        val DESCRIPTOR = ConfigKey()
    }
}
