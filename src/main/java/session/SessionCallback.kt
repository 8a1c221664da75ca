package session

import kotlinx.coroutines.CoroutineDispatcher

/** A service that sends the store's preferences, on its own event dispatcher. */
interface SessionCallback : SessionState {
    val eventChannel: CoroutineDispatcher

    suspend fun sendPreferences()
}
