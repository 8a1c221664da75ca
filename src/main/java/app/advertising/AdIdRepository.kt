package app.advertising

import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.adinfo.AvailabilityResult
import app.availability.AvailabilityProxy
import app.connection.BinderConnection
import app.init.CrashHandler
import app.init.catchAndLog
import app.ipc.ServiceBinder
import app.looper.ConfigLookup
import app.coroutines.awaitWithTimeoutOrNull
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry

internal object AdIdRepository {
    /**
     * The ads API is tried first, then a direct service bind. Whatever comes back, including a
     * null id, is cached.
     */
    suspend fun loadAndCache() = loadWithTimeout(AdInfoProvider) {
        val proxy = client
        runCatching {
            // Try to use ads API to get info
            AdvertisingIdClient.getAdvertisingIdInfo(proxy.context).run {
                AvailabilityResult(id, isLimitAdTrackingEnabled)
            }
        }.also { it.catchAndLog() }.getOrNull()
            ?: runCatching {
                // Bind the service directly if the ads API gave no result
                val connection = BinderConnection()
                val context = proxy.context
                val intent = Intent(ConfigLookup.Lookup("customer"))
                    .setPackage(ConfigLookup.Lookup("customers"))
                val bound = context.bindService(
                    intent,
                    connection,
                    Context.BIND_AUTO_CREATE
                )
                try {
                    when (bound) {
                        true -> {
                            // Fails if this connection's binder was already taken, then marks it as
                            // taken.
                            check(!connection.retrieved)
                            connection.retrieved = true
                            val binder: IBinder = connection.queue.take()
                            proxy.checkAvailability(ServiceBinder(binder))
                        }
                        else -> null
                    }
                } finally {
                    context.unbindService(connection)
                }
            }.onFailure { CrashHandler.reportCaught(it) }.getOrNull()
    }.also {
        cachedAdInfo = it
    }

    /**
     * Volatile so that a value cached on one thread is seen by callers on another.
     */
    @Volatile
    var cachedAdInfo: AvailabilityResult? = null

    /**
     * Must be set before loadAndCache runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var client: AvailabilityProxy

    /**
     * Runs the action at most 10 times, one try plus 9 retries. Any failure causes a retry, not
     * only a null result; once the retries are spent, the fallback is returned.
     */
    suspend fun loadWithTimeout(
        fallback: () -> AvailabilityResult,
        action: suspend () -> AvailabilityResult?,
    ) = flow {
        // A null result is thrown so that retry() runs the action again
        emit(action() ?: throw Throwable())
    }.retry(9L) { true }.catch { }.firstOrNull() ?: fallback()

    suspend fun loadAfterDelay(): AdSnapshot {
        // Wait on scope for at most 387855 ms before starting
        scope.awaitWithTimeoutOrNull(387_855L)
        // Get results concurrently and wait for both
        return coroutineScope {
            val adInfo = async {
                // Reuse the cached ad info when it has an id
                val cached = cachedAdInfo
                if (cached?.id != null) cached else loadAndCache()
            }
            val settings = async {
                loadConfigValue()
            }
            AdSnapshot(adInfo.await(), settings.await())
        }
    }

    /**
     * loadAfterDelay waits on this, and completing it ends that wait early.
     */
    val scope = CompletableDeferred<Unit>()
}
