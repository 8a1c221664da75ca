package app.sync3

import app.config.ConfigBoundSource

/** Enqueues each incoming ConfigBoundSource on the CacheLoader's storage. */
internal class ItemSyncCoroutine(
    private val owner: CacheLoader,
) {
    /**
     * Behaves the same as ItemUpdateCoroutine for a given CacheLoader.
     */
    suspend operator fun invoke(item: ConfigBoundSource) {
        owner.storage.enqueue(task = item)
    }
}
