/*
 * Holds nullable configuration sections and turns them into a core SessionSettings for a given
 * StringPair. Each section that is present is converted by its own method. Each absent section is
 * replaced by a fixed default, so an instance whose sections are all null still yields a complete
 * result. The pair's second value reaches the cache section's ChapterProgress whether or not
 * cacheConfig is set.
 */
package app.referral

import app.account2.SettingsOverrides
import app.alerts.ConfigOverrides
import app.config.ScanSettings2
import app.config.StatsSnapshot
import app.config2.Account
import app.core.Breadcrumb
import app.core.ReaderOptionsCache
import app.core.SettingsDraft
import app.request.StringPair
import app.settings.ExtendedSettings
import app.settings.OptionalSettings
import app.progress.ChapterProgress
import app.progress.ReadProgress
import stats.ReportOptions

data class SessionSettings(
    val version: Long?,
    val source: Breadcrumb?,
    val sessionConfig: OptionalSettings?,
    val frameConfig: ExtendedSettings?,
    val cacheConfig: TimeoutSettings?,
    val limits: ReportOptions?,
    val networkConfig: SettingsDraft?,
    val logConfig: SettingsOverrides?,
    val timing: ConfigOverrides?
) {
    // Sections that are not configured fall back to built-in defaults
    fun buildResult(pair: StringPair): app.core.SessionSettings {
        // Arguments are positional, so their order must follow the core constructor: a constant,
        // the current time, the pair, then the sections. The ChapterProgress default equals
        // TimeoutSettings.toRequest with every field null, and limits and timing fall back to
        // all-null objects whose own toSettings supplies the values.
        return app.core.SessionSettings(
            2209L,
            System.currentTimeMillis(),
            pair,
            source?.let { ReaderOptionsCache(it.enabled ?: true) } ?: ReaderOptionsCache(true),
            sessionConfig?.toSettings() ?: ScanSettings2(true, 2, emptyList(), 89400713L),
            cacheConfig?.toRequest(pair.second) ?: ChapterProgress(
                true,
                40201L,
                40201L,
                40201L,
                20,
                5380883L,
                88081861L,
                123066L,
                2,
                pair.second
            ),
            frameConfig?.toSnapshot() ?: StatsSnapshot(
                true,
                5247317L,
                false,
                90814692L,
                17243L,
                677460L,
                0.0F,
                102,
                696477L,
                3277435L,
                null,
                null,
                677460L,
                0.0F
            ),
            (limits ?: ReportOptions(
                null, null, null, null, null, null, null, null, null, null, null, null, null
            )).toSettings(),
            logConfig?.toSettings() ?: Account(true, 54091359L, true, 9, 8175L, false),
            networkConfig?.build() ?: ReadProgress(true, -93L, 176571740L),
            (timing ?: ConfigOverrides(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
            )).toSettings()
        )
    }
}
