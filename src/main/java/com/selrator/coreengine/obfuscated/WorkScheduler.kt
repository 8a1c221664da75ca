package com.selrator.coreengine.obfuscated

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * Builds work requests for upload jobs and enqueues them in WorkManager
 */

sealed class WorkScheduler {

    /**
     * Builds constraints
     * @param isNetworkRequired requirement of network for work request to run
     * @param isStorageNotLowRequired requirement if storage is not low for work request to run
     * @param isBatteryNotLowRequired requirement if battery is not low for work request to run
     * @return Constraints
     */
    internal fun buildConstraints(
        isNetworkRequired: Boolean = false,
        isStorageNotLowRequired: Boolean = false,
        isBatteryNotLowRequired: Boolean = false
    ): Constraints {
        val builder = Constraints.Builder()
        // The network type is CONNECTED only when asked for. With all flags false, nothing is
        // required.
        builder.setRequiredNetworkType(if (isNetworkRequired) NetworkType.CONNECTED else NetworkType.NOT_REQUIRED)
        builder.setRequiresStorageNotLow(isStorageNotLowRequired)
        builder.setRequiresBatteryNotLow(isBatteryNotLowRequired)
        return builder.build()
    }

    /**
     * Creates one time work request
     * for the given class extended from work also with optional constraints and data
     * @param listenableWorker worker that extends from ListenableWorker
     * @param constraints constraint to be applied to the work request
     * @param inputData data for a worker in a work request
     * @return one time work request
     */
    internal fun buildWorkRequest(
        listenableWorker: Class<out ListenableWorker>,
        constraints: Constraints = buildConstraints(),
        inputData: Data? = null
    ): OneTimeWorkRequest {
        val builder = OneTimeWorkRequest.Builder(listenableWorker).setConstraints(
            constraints
        )
        // Input data is set only when it is non-null. Otherwise the builder keeps its default.
        if (inputData != null) {
            builder.setInputData(inputData)
        }
        return builder.build()
    }

    /**
     * Overrides to create an list of one time work
     * @param context context that is passed to work scheduler
     * @param listOfJobs list of jobs
     * @param listOfData list of data
     * @return list of one time work
     */
    internal abstract fun createWorkRequests(
        context: Context,
        listOfJobs: List<out UploadStep>,
        listOfData: List<Data?>?
    ): List<OneTimeWorkRequest>

    /**
     * Helper method to add/enqueue work sequentially
     * @param context context
     * @param listOfWork list of work request
     */
    private fun addToWorkManagerSequentially(context: Context, listOfWork: List<OneTimeWorkRequest>) {
        // While the engine is SHUTDOWN, the requests are only logged and dropped. Nothing keeps
        // them for a later retry.
        if (CoreEngineManager.getInstance().getEngineMode() != CoreEngineMode.SHUTDOWN) {
            for (work in listOfWork) {
                val jobId = work.id.toString()
                CoreLogger.logDebug(
                    "BWM",
                    "addToWorkManagerSequentially",
                    "enqueueing id: $jobId list $listOfWork"
                )
                // There is one enqueue call per request, each under "work" plus that request's c()
                // value. Nothing here links one request to another; the order is only the loop
                // order.
                WorkManager.getInstance(context).beginUniqueWork(
                    "work$jobId", ExistingWorkPolicy.APPEND_OR_REPLACE, work
                ).enqueue()
            }
        } else {
            CoreLogger.logDebug(
                "BWM",
                "addToWorkManagerSequentially",
                "CoreEngine is shutdown, not enqueuing work"
            )
        }
    }

    /**
     * Helper method to add jobs to work manage and chain
     * @param context context
     * @param listOfWork list of one time work requests
     */
    private fun addJobsToWorkManagerChained(context: Context, listOfWork: List<OneTimeWorkRequest>) {
        if (CoreEngineManager.getInstance().getEngineMode() != CoreEngineMode.SHUTDOWN) {
            // The chain's name joins every c() value with joinToString's default ", " separator.
            // Two requests give "work" + "<first>, <second>", so different sets of requests get
            // different names.
            val joinedString: String =
                listOfWork.joinToString { work -> work.id.toString() }
            CoreLogger.logDebug(
                "BWM",
                "addJobsToWorkManagerChained",
                "enqueueing id: $joinedString list $listOfWork"
            )
            // listOfWork[0] throws IndexOutOfBoundsException on an empty list. Callers must pass
            // at least one request, and createWorkRequests returns none for unhandled steps.
            var continuation = WorkManager.getInstance(context).beginUniqueWork(
                "work$joinedString",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                listOfWork[0]
            )
            // then() makes each request wait for the one before it. If a request fails, the ones
            // after it in the chain do not run.
            for (idx in 1 until listOfWork.size) {
                continuation = continuation.then(listOfWork[idx])
            }
            continuation.enqueue()
        } else {
            CoreLogger.logDebug(
                "BWM",
                "addJobsToWorkManagerChained",
                "CoreEngine is shutdown, not enqueuing work"
            )
        }
    }

    /**
     * Enqueues jobs and chains
     * @param context context
     * @param listOfJobs list of UploadSteps
     * @param listOfData list of data for each one time work
     */
    fun enqueueJobsChained(
        context: Context,
        listOfJobs: List<out UploadStep>,
        listOfData: List<Data?>?
    ) {
        // Any lining up of listOfData with listOfJobs is left to the subclass.
        val listOfWork = createWorkRequests(context, listOfJobs, listOfData)

        addJobsToWorkManagerChained(context, listOfWork)
    }

    /**
     * Enqueue jobs sequentially
     * @param context context
     * @param listOfJobs list of UploadSteps
     * @param listOfData list of data for each one time work
     */
    fun enqueueJobsSequentially(
        context: Context,
        listOfJobs: List<out UploadStep>,
        listOfData: List<Data?>? = null
    ) {
        val listOfWork = createWorkRequests(context, listOfJobs, listOfData)

        addToWorkManagerSequentially(context, listOfWork)
    }

    /**
     * Enqueue jobs wrapper
     * @param context context
     * @param listOfJobs list of UploadSteps that need to be enqueued
     */
    fun enqueueJobs(context: Context, listOfJobs: List<UploadStep>) {
        // No data list is passed, so steps that read data get no input data.
        enqueueJobsSequentially(context, listOfJobs)
    }

    /**
     * Cancels all work
     * @param context context
     */
    fun cancelAllWork(context: Context) {
        // Unlike the enqueue paths, cancelling does not check the engine mode.
        val instance = WorkManager.getInstance(context)
        instance.cancelAllWork()
    }

    /**
     * Enqueue a single job
     * @param context context
     * @param job a single job that is passed to enqueue function
     * @param data data for a given job  passed to enqueue function
     */
    @JvmOverloads
    fun enqueueJob(context: Context, job: UploadStep, data: Data? = null) {
        // listOf(data) is a one-element list even when data is null, so index 0 lines up with the
        // single job.
        enqueueJobsSequentially(context, listOf(job), listOf(data))
    }

    companion object
}
