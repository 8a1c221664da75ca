package app.syncapi

import android.content.Context
import app.messenger.AbstractValueProvider
import app.scheduler2.DefaultAccountScope
import app.sync2.Module

/** The sync core as the app reaches it: its start, a client's upload and the session state. */
interface DataSyncClient : DefaultAccountScope {
    suspend fun sync(context: Context)

    suspend fun upload(request: Module)

    val syncState: AbstractValueProvider?
}
