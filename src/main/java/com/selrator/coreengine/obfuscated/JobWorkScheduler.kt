/*
 * Turns an ordered list of upload steps into WorkManager one-time requests, one for each step it
 * recognises, which the WorkScheduler enqueue methods then run one by one or as a chain. Each step
 * picks its worker class and constraints. Only the zip-creation and event-finalizing steps read
 * input data, and they take it from listOfData at the step's own position.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import com.selrator.coreengine.upload.workers.AdIdUploadWorker
import com.selrator.coreengine.upload.workers.CommonEventUploadWorker
import com.selrator.coreengine.upload.workers.CreateLogFilesForZipWorker
import com.selrator.coreengine.upload.workers.FinalizeCommonEventsWorker
import com.selrator.coreengine.upload.workers.RawDataUploadWorker
import com.selrator.coreengine.upload.workers.TripUploadWorker
import java.util.LinkedList

internal object JobWorkScheduler : WorkScheduler() {
    /**
     * Creates a list of workers given list of jobs
     * @param context context
     * @param listOfJobs list of UploadSteps
     * @param listOfData list of data for each worker
     * @return list of worker requests
     */
    override fun createWorkRequests(
        context: Context,
        listOfJobs: List<UploadStep>,
        listOfData: List<Data?>?
    ): List<OneTimeWorkRequest> {
        // Requests keep the order of listOfJobs, which matters when the chained enqueue runs them
        // one after another.
        val listOfWork = LinkedList<OneTimeWorkRequest>()
        // requestIdx counts input steps, not built requests, so each step's data stays aligned
        // with it even when an unmatched step produces no request.
        for ((requestIdx, jobId) in listOfJobs.withIndex()) {
            when (jobId) {
                UploadStep.UPLOAD_TRIPS -> {
                    // All constraint flags default to false, so trip upload may start with no
                    // network, storage or battery condition.
                    val constraints = buildConstraints()
                    val uploadTripsWork = buildWorkRequest(
                        TripUploadWorker::class.java,
                        constraints
                    )
                    listOfWork.add(uploadTripsWork)
                }
                UploadStep.UPLOAD_ADID -> {
                    // UPLOAD_ADID and UPLOAD_RAW_DATA are the only steps here whose requests wait
                    // for a connected network.
                    val constraints = buildConstraints(isNetworkRequired = true)
                    val uploadTripsWork = buildWorkRequest(
                        AdIdUploadWorker::class.java,
                        constraints
                    )
                    listOfWork.add(uploadTripsWork)
                }
                UploadStep.UPLOAD_COMMON_EVENT_PAYLOAD -> {
                    val constraints = buildConstraints()
                    val workRequest = buildWorkRequest(
                        CommonEventUploadWorker::class.java,
                        constraints
                    )
                    listOfWork.add(workRequest)
                }
                UploadStep.UPLOAD_RAW_DATA -> {
                    val constraints: Constraints = buildConstraints(isNetworkRequired = true)
                    val uploadRawDataWork = buildWorkRequest(
                        RawDataUploadWorker::class.java, constraints
                    )
                    listOfWork.add(uploadRawDataWork)
                }
                UploadStep.CREATE_RAWDATA_ZIP -> {
                    val constraints = buildConstraints()
                    val createLogFileWork = buildWorkRequest(
                        CreateLogFilesForZipWorker::class.java,
                        constraints,
                        listOfData?.let {
                            // A non-null listOfData needs at least requestIdx + 1 entries. For
                            // jobs [UPLOAD_TRIPS, CREATE_RAWDATA_ZIP] and data [null, d], the zip
                            // worker receives d, and a null entry leaves the request without input
                            // data.
                            listOfData[requestIdx]
                        }
                    )
                    listOfWork.add(createLogFileWork)
                }
                UploadStep.FINALIZE_COMMON_EVENTS -> {
                    val constraints = buildConstraints()
                    val finalizeCommonEventWork = buildWorkRequest(
                        FinalizeCommonEventsWorker::class.java,
                        constraints,
                        listOfData?.let {
                            // Uses the same indexing as the zip step; enqueueJob passes
                            // listOf(data) with a single job, so index 0 matches there.
                            listOfData[requestIdx]
                        }
                    )
                    listOfWork.add(finalizeCommonEventWork)
                }
                else -> {}
            }
        }
        return listOfWork
    }
}
