/*
 * Runs as a WorkManager coroutine job that calls CommonEventUploader.uploadAllFiles on the IO
 * dispatcher.
 */
package com.selrator.coreengine.upload.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selrator.coreengine.obfuscated.CommonEventUploader
import com.selrator.coreengine.obfuscated.CoreLogger
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class CommonEventUploadWorker(private val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    companion object {}

    override suspend fun doWork(): Result {
      return withContext(Dispatchers.IO) {
        CoreLogger.logDebug("CommonEventDataUploadWorker","CommonEventUploadWorker::doWork", "started execution")
        CommonEventUploader.uploadAllFiles(context)
        // Success is returned whenever uploadAllFiles returns without throwing, so WorkManager
        // does not retry this run.
        Result.success()
      }
    }
}
