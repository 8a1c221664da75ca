package app.consent

import app.handlers.PlaceholderBase
import app.store.BaseStore

/** The consent state's loader: refreshes it and answers its requests (ConsentManager, NoOpSyncService). */
interface Loader : BaseStore {
    suspend fun refresh(): Boolean

    suspend fun load(request: PlaceholderBase)
}
