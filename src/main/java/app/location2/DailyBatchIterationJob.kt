package app.location2

import android.location.Location
import com.example.tapestri.receiver.DailyReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun dailyBatchIterationJob(scope: CoroutineScope, repository: LocationRepository) {
  for (newBatch: List<Location> in DailyReceiver.answerChannel) {
    // Each batch saves in its own coroutine, so saves may overlap.
    scope.launch { saveBatchJob(repository, newBatch) }
  }
}
