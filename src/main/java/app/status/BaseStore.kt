package app.status

/**
 * A component of the sync core that can be awaited until it is ready; the answer says whether it
 * is. The stores of the other packages are this one under their own method names.
 */
interface BaseStore {
    suspend fun awaitReady(): Boolean
}
