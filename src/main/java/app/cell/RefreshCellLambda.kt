/*
 * Fetches neighbors for the stored interval with RefreshFlags, and returns null whenever
 * fetchIfNeeded does.
 */
package app.cell

import app.codes.RefreshFlags

class RefreshCellLambda(
    private val scanner: CachedSource,
    private val interval: Long,
) : suspend () -> CachedNeighbors? {
    override suspend operator fun invoke(): CachedNeighbors? = scanner.fetchIfNeeded(interval, RefreshFlags)
}
