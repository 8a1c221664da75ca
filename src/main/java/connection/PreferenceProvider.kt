package connection

import android.content.Context
import android.content.Intent
import app.feed.UiState
import app.messenger.AbstractValueProvider
import app.sync2.Module
import com.example.tapestri.model.preference.ParcelableOption
import session.SessionState

/** The app's preference store as the sync core drives it (DataSyncManager.store, PaymentService). */
interface PreferenceProvider {
    suspend fun handleMessage(lifecycleActive: SessionState, lifecycleActive2: Context, preference: ParcelableOption)

    suspend fun handleIntent(intent: Intent)

    suspend fun handleResult(content: UiState)

    suspend fun handleClient(client: Module)

    suspend fun handleSession(session: AbstractValueProvider)
}
