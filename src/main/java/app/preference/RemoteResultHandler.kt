package app.preference

import app.feed.UiState
import app.messenger.BoundServiceConnection

/** In the main process, where results are consumed: the result goes to the result dispatcher. */
class RemoteResultHandler(val sync: PreferenceSync, val content: UiState) : suspend (BoundServiceConnection) -> Unit {
    override suspend fun invoke(connection: BoundServiceConnection) {
        sync.resultDispatcher.dispatch(content)
    }
}
