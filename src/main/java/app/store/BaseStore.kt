package app.store

/** A sync worker's or resolver's store, which says whether it is enabled; enabled is ready. */
interface BaseStore : app.status.BaseStore {
    suspend fun isEnabled(): Boolean

    override suspend fun awaitReady(): Boolean = isEnabled()
}
