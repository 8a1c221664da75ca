/*
 * Runs FileCleaner.uploadUnsyncedRawData on the IO dispatcher and reads no input data. It reports
 * success once that call returns, and an exception thrown by the call is not caught here.
 */
package com.selrator.coreengine.upload.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.FileCleaner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RawDataUploadWorker (
    private val context: Context,
    params: WorkerParameters)
: CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            CoreLogger.logDebug("RawDplW", "RawDataUploadWorker::doWork", "started execution")
            FileCleaner.uploadUnsyncedRawData(context)
            Result.success()
        }
    }
}
