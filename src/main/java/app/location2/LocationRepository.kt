package app.location2

import android.content.Context
import android.location.Location
import app.config.StatsSnapshot
import com.example.tapestri.receiver.DailyReceiver
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the fused-location session and the locations saved from its batches. A location worker's
 * repository has a [resolver] that asks for the updates sent to DailyReceiver, under the worker's
 * [prefs].
 */
class LocationRepository @JvmOverloads constructor(
    val context: Context,
    val resolver: (suspend () -> Unit)? = null,
    val prefs: StatsSnapshot? = null,
) {

    class Session(val client: FusedLocationProviderClient)

    val session = Session(LocationServices.getFusedLocationProviderClient(context))

    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val lock = Mutex()
    private val saved = mutableListOf<Location>()

    @Volatile
    var tracking = false
        private set

    suspend fun save(batch: List<Location>) {
        lock.withLock { saved += batch }
    }

    /**
     * The newest saved location taken at or before [timeMillis], optionally from one provider.
     */
    suspend fun fetch(timeMillis: Long, provider: String? = null): Location? = lock.withLock {
        saved.filter { it.time <= timeMillis && (provider == null || it.provider == provider) }
            .maxByOrNull { it.time }
    }

    fun setTracking(enabled: Boolean) {
        tracking = enabled
    }

    /** The location batches that DailyReceiver is sent, as they come. */
    val events: ReceiveChannel<Any>
        get() = DailyReceiver.answerChannel

    /** Asks for location updates, off the caller's thread, and returns the repository. */
    fun start(): LocationRepository = apply { CoroutineScope(dispatcher).launch { resolver?.invoke() } }

    /** Has the fused-location session send the locations it holds in batches now. */
    fun flush() {
        session.client.flushLocations()
    }

    /** Asks for location updates again, once the locations up to [time] are synced. */
    suspend fun reschedule(time: Long) {
        resolver?.invoke()
    }
}
