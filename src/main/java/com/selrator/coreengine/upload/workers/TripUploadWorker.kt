/*
 * Runs TripManager.uploadUnsubmittedTrips on the IO dispatcher, using the path from
 * DataStore.getApplicationPath2, and reads no input data. It returns success once the call returns
 * whatever the upload achieved, and an exception thrown by the call is not caught here.
 */
package com.selrator.coreengine.upload.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.DataStore
import com.selrator.coreengine.obfuscated.TripManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TripUploadWorker (
    private val context: Context,
    params: WorkerParameters)
: CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            CoreLogger.logDebug("TUW", "TripUploadWorker::doWork", "started execution")
            TripManager.uploadUnsubmittedTrips(context, DataStore.getApplicationPath2(context))
            Result.success()
        }
    }
}
