package app.events

import app.feed.UiState
import app.messenger.TrackerHelper
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Hands a result to the app's preference store: messenger/TrackerHelper.dispatch, as a suspending call. */
suspend fun dispatch(state: UiState) {
    suspendCoroutineUninterceptedOrReturn<Unit> { TrackerHelper.dispatch(state, it) }
}
