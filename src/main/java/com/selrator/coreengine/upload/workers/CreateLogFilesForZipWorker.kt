/*
 * Prepares and runs the zipping of one trip's raw data. buildWorkData creates a numbered directory
 * named tripId_sequence, calls FileCleaner.copyMockData on it, saves the counter through
 * DataStore, and packs the trip ID, the end flag and the directory path into Data. doWork reads
 * those same keys back, zips that directory and, for the trip's last batch, also builds the final
 * zip. The counter in the companion object is shared by every caller in the process, and
 * resetSequence puts it and its stored copy back to 1.
 */
package com.selrator.coreengine.upload.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.FileCleaner
import com.selrator.coreengine.obfuscated.DataStore
import com.selrator.coreengine.obfuscated.StoragePaths
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateLogFilesForZipWorker (
    private val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        /**
         * andIncrement returns the current value and then adds one, so the first directory is
         * tripId_1 and the counter moves to 2.
         */
        private val dirSequence = AtomicInteger(1)

        @JvmStatic
        fun buildWorkData(context: Context, tripId: String, isTripEnd: Boolean
                          , isTripInterrupted: Boolean): Data {

            try {
                // After an interruption, continue from the persisted directory sequence
                if (isTripInterrupted) {
                    val sequence = DataStore.getRawDataSequenceNumber(context)
                    dirSequence.set(sequence)
                }
                val path = Paths.get(
                    StoragePaths.getRawDataDir(), "${tripId}_${dirSequence.andIncrement}"
                )
                val rawDataPath = Files.createDirectories(path)
                FileCleaner.copyMockData(tripId, rawDataPath)
                // This stores the value after the increment, which is the number the next
                // directory will get. For example, after tripId_3 is created, 4 is stored, and an
                // interrupted trip resumes at tripId_4.
                DataStore.setRawDataSequenceNumber(context, dirSequence.get())

                val workData = Data.Builder()
                workData.putString("tripId", tripId)
                workData.putBoolean("isTripEnd", isTripEnd)
                workData.putString("rawDataPath", rawDataPath.toString())

                return workData.build()

            } catch (e: Exception) {
                CoreLogger.logMessage("CLFZWR", "getWorkerData", "Exception: ${e.localizedMessage}")
                // Any failure in creating the directory, copying or storing gives empty Data, so
                // doWork later finds no tripId or rawDataPath.
                return Data.EMPTY
            }
        }

        @JvmStatic
        fun resetSequence(context: Context) {
            dirSequence.set(1)
            DataStore.setRawDataSequenceNumber(context, 1)
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                val tripID = params.inputData.getString("tripId")
                val rawDataPath = params.inputData.getString("rawDataPath")
                // If the key is missing, the default is true, so the final zip is attempted.
                val isTripEnd = params.inputData.getBoolean("isTripEnd", true)
                CoreLogger.logDebug("CLFZWR", "CreateLogFilesForZipWorker::doWork",
                    "tripId: $tripID; isTripEnd: $isTripEnd; rawDataPath: $rawDataPath")
                FileCleaner.createSequenceRawDataZip(context, tripID, Paths.get(rawDataPath))
                if (isTripEnd) {
                    FileCleaner.createFinalRawDataZip(context, tripID)
                }

            } catch (e: Exception) {
                CoreLogger.logMessage("CLFZWR", "CreateLogFilesForZipWorker::doWork", "Exception: ${e.localizedMessage}")
            }
            // The result is success even after a caught exception, so WorkManager does not retry,
            // and failures appear only in the log.
            Result.success()
        }
    }
}
