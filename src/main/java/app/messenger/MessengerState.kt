package app.messenger

import app.feed.UiState
import app.preference.PreferenceSync

/** What the app's preference store holds when it is asked: its latest result. */
class MessengerState(store: PreferenceSync) {
    val result: UiState? = store.contextHolder.value
}
