package app.base

/** A store that is flushed and closed when its owner is done with it; the answer says whether it finished. */
interface BaseStore {
    suspend fun flushAndClose(): Boolean
}
