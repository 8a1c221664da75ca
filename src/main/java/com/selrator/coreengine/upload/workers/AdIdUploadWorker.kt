/*
 * Runs as a WorkManager coroutine job that retries the AdId upload on the IO dispatcher, handing
 * AdIdManager the engine's data-exchange receiver.
 */
package com.selrator.coreengine.upload.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.AdIdManager
import com.selrator.coreengine.obfuscated.CoreLogger
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class AdIdUploadWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    companion object {}

    override suspend fun doWork(): Result {
      return withContext(Dispatchers.IO) {
        CoreLogger.logDebug("AdIdUploadWorker","AdIdUploadWorker::doWork", "started execution")
        AdIdManager(context).retryAdIdUpload(CoreEngineManager.getInstance().coreEngineDataExchangeReceiver)
        // Success is reported whenever retryAdIdUpload returns without throwing, so WorkManager
        // schedules no retry for this run.
        Result.success()
      }
    }
}
