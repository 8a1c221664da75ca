package app.base

/**
 * A store that is flushed and closed when its owner is done with it; the answer says whether it
 * finished. It takes work as soon as it is made, so it is always ready.
 */
interface BaseStore : app.status.BaseStore {
    suspend fun flushAndClose(): Boolean

    override suspend fun awaitReady(): Boolean = true
}
