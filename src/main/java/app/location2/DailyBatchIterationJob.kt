package app.location2

import android.location.Location
import com.example.tapestri.receiver.DailyReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun dailyBatchIterationJob(scope: CoroutineScope, repository: LocationRepository) {
  for (answer in DailyReceiver.answerChannel) {
    // Each batch saves in its own coroutine, so saves may overlap.
    @Suppress("UNCHECKED_CAST")
    scope.launch { saveBatchJob(repository, answer as List<Location>) }
  }
}
