package app.preference

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Asks for the user id. The app has no source of it but the TokenOption that fills PreferenceSync's
 * cache, so the request waits until its timeout ends it.
 */
class UserIdRequest(val context: Context) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = awaitCancellation()
}
