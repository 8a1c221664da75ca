package app.flow3

import android.content.Context
import app.consent.Loader
import app.core.SessionSettings
import app.data.DataSource2
import app.data.PolicyProvider
import app.display.FailureResult
import app.parcel.Resolver
import app.sync4.SyncWorker
import kotlin.coroutines.coroutineContext

/**
 * The sync core's quota policy, made over its other components: syncAndCleanup fetches the wallet
 * items once through the wallet source and, when that went through, marks the upload service
 * synced; the policy is ready when it did.
 */
class WalletScheduler(
    context: Context,
    settings: SessionSettings,
    cache: DataSource2?,
    api: WalletApi?,
    private val uploadService: SyncWorker?,
    private val parcelSource: WalletSource?,
    syncService: Loader?,
    resolver: Resolver?,
) : PolicyProvider {
    @Volatile
    private var synced = false

    suspend fun syncAndCleanup(): PolicyProvider {
        synced = parcelSource?.fail(coroutineContext) !is FailureResult
        if (synced) uploadService?.markSynced(System.currentTimeMillis())
        return this
    }

    override suspend fun isReady(): Boolean = synced
}
