package app.location

import android.content.Intent
import com.example.tapestri.receiver.DailyReceiver
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CoroutineScope

/**
 * DailyReceiver's work for one broadcast: the batch of locations that the intent carries goes to
 * DailyReceiver.answerChannel, where the location job saves it. An intent without one is dropped.
 */
class DailyReceiverContinuation(
    private val intent: Intent,
    private val receiver: DailyReceiver,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val locations = LocationResult.extractResult(intent)?.locations ?: return
        DailyReceiver.answerChannel.send(locations)
    }
}
