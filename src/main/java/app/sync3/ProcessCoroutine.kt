package app.sync3

import kotlinx.coroutines.CoroutineScope

/** The handler's first pass once its syncer is initialized: it loads the server's entries when due and runs the feature syncs. */
internal class ProcessCoroutine(private val handler: ActionHandler2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        handler.entries.ensureLoaded().fetchWithLock()
        handler.resolve()
    }
}
