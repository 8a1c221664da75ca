package app.sync3

import kotlinx.coroutines.CoroutineScope

/** The handler's first pass once its syncer is initialized: it runs the feature syncs, then loads the server's entries when due. */
internal class ProcessCoroutine(private val handler: ActionHandler2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.resolve()
        handler.entries.ensureLoaded().fetchWithLock()
    }
}
