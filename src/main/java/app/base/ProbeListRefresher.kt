/*
 * Callable that forwards attempts and a timeout to the owner's batch processing.
 */
package app.base

internal class ProbeListRefresher(private val owner: SyncManager) {
    suspend operator fun invoke(sample: List<ProbeAttempt>, timeout: Long) {
        return owner.processBatch(sample, timeout)
    }
}
