package app.location2

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the fused-location session and the locations saved from its batches.
 */
class LocationRepository(val context: Context) {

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
}
