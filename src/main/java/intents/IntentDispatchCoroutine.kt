package intents

import android.content.Intent
import app.init.catchAndLog
import app.preference.PreferenceSync
import app.sync3.SyncManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun dispatchIntent(scope: CoroutineScope, intent: Intent) {
  // Failures, including a store that is not PreferenceSync, go to catchAndLog instead of
  // propagating.
  val result = runCatching {
    val store = SyncManager.store
    (store as PreferenceSync).handleIntent(intent)
  }
  result.catchAndLog()
}
