package app.store

/** A sync worker's or resolver's store, which says whether it is enabled. */
interface BaseStore {
    suspend fun isEnabled(): Boolean
}
