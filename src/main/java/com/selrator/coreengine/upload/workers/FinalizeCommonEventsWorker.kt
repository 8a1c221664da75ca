/*
 * Hands a TripPayload to a background worker through a JSON file. buildWorkData serializes the
 * payload with Gson, writes it into the worker directory as tripID_CEFWorkerData.json, and puts
 * only that file's path under "filePath". doWork reads the file, deletes it, parses it back into a
 * TripPayload and passes it to CommonEventPayloadHelper.finalizeCommonEventPayloads. Both sides
 * depend on the same key name and on the file still existing when the worker runs.
 */
package com.selrator.coreengine.upload.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.selrator.coreengine.obfuscated.CommonEventPayloadHelper
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.FileAccess
import com.selrator.coreengine.obfuscated.PathRequest
import com.selrator.coreengine.obfuscated.PathResolver
import com.selrator.coreengine.obfuscated.GsonUtils
import com.selrator.coreengine.obfuscated.StoragePaths
import com.selrator.coreengine.obfuscated.TripPayload
import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FinalizeCommonEventsWorker(
    private val context: Context,
    private val params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        @JvmStatic
        fun buildWorkData(tripInfoEx: TripPayload): Data {
            try {
                // serializeNulls writes null fields into the JSON explicitly instead of leaving
                // them out.
                val gson = GsonBuilder().serializeNulls().create()
                val tripExJson: String = gson.toJson(tripInfoEx)

                // The name depends only on tripID, so there is one file path per trip.
                val tripPayloadJsonPath = Paths.get(StoragePaths.getWorkerDir(),
                    tripInfoEx.tripID +"_CEFWorkerData.json")
                FileAccess.write(PathRequest(PathResolver.ABSOLUTE_PATH, tripExJson).setPath(tripPayloadJsonPath))

                val workData = Data.Builder()
                workData.putString("filePath", tripPayloadJsonPath.toString())

                return workData.build()

            } catch (e: Exception) {
                CoreLogger.logMessage("CEFZ_WRKR", "getWorkerData", "Exception: ${e.localizedMessage}")
                // With empty Data, doWork finds no "filePath" and takes its logging branch instead
                // of throwing.
                return Data.EMPTY
            }
        }
    }

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            CoreLogger.logDebug("CEFZ_WRKR", "CommonEventFinalizationWorker::doWork", "Started execution")
            try {
                val filePath = params.inputData.getString("filePath")
                if (filePath != null) {
                    CoreLogger.logDebug("CEFZ_WRKR", "CommonEventFinalizationWorker::doWork",
                        "filePath: $filePath")
                    val path = Paths.get(filePath)
                    val tripPayloadJsonBytes = FileAccess.readBytes(PathRequest(PathResolver.ABSOLUTE_PATH).setPath(path))
                    // The file is deleted before parsing, so if parsing or finalization fails, the
                    // payload cannot be read again on a later run.
                    Files.delete(path)

                    // The parsed payload is nullable; a null one ends in the catch below.
                    val tripInfoFromJsonEx : TripPayload? = GsonUtils.fromJson(TripPayload::class.java, String(tripPayloadJsonBytes!!))
                    CommonEventPayloadHelper.finalizeCommonEventPayloads(context, tripInfoFromJsonEx!!)
                }else{
                    CoreLogger.logMessage("CEFZ_WRKR", "CommonEventFinalizationWorker::doWork",
                        "Null path string for Work Data!")
                }

            } catch (e: Exception) {
                CoreLogger.logMessage("CEFZ_WRKR", "CommonEventFinalizationWorker::doWork",
                    "Exception: ${e.localizedMessage}")
            }
            // The result is success in every branch, including a missing path or a caught
            // exception, so WorkManager never retries this work.
            Result.success()
        }
    }
}
