/*
 * Runs scanner.fetcher under retry, using a TargetedSource built from the default cache entry, the
 * "sharing" tag, the interval and the settings. It then unwraps the final result.
 */
package app.cell

import app.codes.Flags
import app.config.TargetedSource
import app.config2.ConfigResults.unwrap
import app.retry.retry
import app.startup2.CacheEntry

class CellSampleLambda(
    private val interval: Long,
    private val settings: Flags,
    private val scanner: CachedSource,
) : suspend () -> CachedNeighbors? {
    override suspend operator fun invoke(): CachedNeighbors? {
        val gate: TargetedSource = TargetedSource(
            CacheEntry.DEFAULT_INSTANCE,
            "sharing",
            interval,
            settings,
        )
        // Whatever unwrap returns must be a CachedNeighbors or null, or the cast at the end
        // throws.
        @Suppress("UNCHECKED_CAST")
        return unwrap(
            gate.retry { source ->
                (scanner.fetcher as suspend (Any?) -> Any?)(source)
            }
        ) as CachedNeighbors?
    }
}
