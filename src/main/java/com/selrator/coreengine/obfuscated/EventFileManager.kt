package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logError
import android.content.Context
import com.selrator.coreengine.beans.CoreEngineError
import java.io.File
import java.io.FileOutputStream
import java.net.URI

/**
 * This class is responsible for fetching the model/file for Event
 */
internal object EventFileManager {

    /**
     * Gets the directory path holding the event's files.
     */
    private fun getEventDirectory(eventName: String): String {
        // The event name is appended to the files directory as given; callers check the result
        // with isInsideFilesDir before they touch the disk.
        return StoragePaths.getFilesDir() + eventName
    }

    /**
     * Whether the given file resolves to a location inside the files directory.
     */
    private fun isInsideFilesDir(file: File): Boolean {
        return try {
            // Canonical paths resolve ".." and symbolic links, so an event or API path containing
            // "../" is judged by where it really points.
            val basePath = File(StoragePaths.getFilesDir()).canonicalPath
            val targetPath = file.canonicalPath
            // The trailing separator stops a sibling such as "/data/files2" from matching the base
            // "/data/files".
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            targetPath == basePath || targetPath.startsWith(prefix)
        } catch (e: Exception) {
            // Any failure to resolve a path counts as outside, so callers skip the write or
            // delete.
            false
        }
    }

    /**
     * Gets the path for the event's file path.
     * @param eventName The event which contained the file.
     * @param apiPath The URL path corresponding to an event's file.
     * @return A string representing the event file's path.
     */
    private fun getEventFilePath(eventName: String, apiPath: String): String {
        // Only the part after the first "Android/" is kept. For example, event "E" with apiPath
        // "v1/Android/a/b.bin" gives filesDir + "E/a/b.bin". Without "Android/", the whole apiPath
        // is used.
        return StoragePaths.getFilesDir() + eventName + File.separator + apiPath.substringAfter(
            "Android/"
        )
    }

    /**
     * Whether or not there's an existing file for the event.
     * @param eventName The event which contains the file
     * @param apiName The URL path corresponding to an event's file.
     * @return Boolean true when file exists, false does not.
     */
    private fun eventFileExists(eventName: String, apiName: String): Boolean {
        // Only existence is checked; the size and content of the file are not.
        val file = File(getEventFilePath(eventName, apiName))
        return file.exists()
    }

    /**
     * Attempts to save the data for an event's file. The file's path is built
     * from the event name and API path.
     * @param responseData The incoming data to write.
     * @param eventName The event which contains the file
     * @param apiName The URL path corresponding to an event's file.
     * @return The URI of the created file or null if failed.
     */
    private fun saveEventFile(responseData: ByteArray, eventName: String, apiName: String): URI? {
        // This default is logged when the file has no parent directory.
        var message = "Invalid file directory found!"
        val file = File(getEventFilePath(eventName, apiName))
        // Paths that resolve outside the files directory are never written.
        if (!isInsideFilesDir(file)) {
            CoreLogger.logError("EVNT_FILES_API_MGR", "createEventFile", message)
            return null
        }
        file.parentFile?.let { parent ->
            try {
                // A false result from mkdirs is not an exception; the write below then fails and
                // is logged.
                if (!parent.exists()) parent.mkdirs()
            } catch (e: Exception) {
                CoreLogger.logError(
                    "EVNT_FILES_API_MGR", "createEventFile",
                    "Failed to make directory: ${parent.absolutePath}. Exception: " +
                            e.localizedMessage
                )
            }
            // The message is only reassigned on failure, because success returns from inside the
            // try.
            try {
                // FileOutputStream truncates an existing file, so a forced download overwrites it.
                if (!file.exists()) file.createNewFile()
                FileOutputStream(file).use { stream ->
                    stream.write(responseData)
                }
                // This is a non-local return from saveEventFile, out of the inline let.
                return file.toURI()
            } catch (e: Exception) {
                message = "Failed to make file: ${file.name}. Exception: " + e.localizedMessage
            }
        }
        // Reached when there is no parent directory or when the write threw.
        CoreLogger.logError("EVNT_FILES_API_MGR", "createEventFile", message)
        return null
    }

    /**
     * Confirms all cached files for an event align with what's expected from the API.
     * This method searches all cached files for the event. If a file is found for the event
     * that is missing from the Files API, the file and the corresponding entry to the
     * files model for this events files will be deleted.
     * @param context The context used to get and set values for PreferenceHelper.
     * @param eventName The name of the event to confirm and delete it's respective files.
     */
    private fun checkAndDeleteFiles(context: Context, eventName: String) {
        // An unknown event or a null file list leaves the directory untouched. An empty list also
        // returns early; fetchEventFiles deletes the whole directory in that case.
        RemoteConfigUtil.getEventByName(eventName)?.let { event ->
            event.files?.let { filePaths ->
                if (filePaths.isEmpty()) return
                // Get all files in the events directory
                val eventDir = File(getEventDirectory(eventName))
                // listFiles is null when the directory is missing or is not a directory.
                val files = if (isInsideFilesDir(eventDir)) eventDir.listFiles() else null
                // Get the file paths from the files API response
                val apiFilePaths = Array(filePaths.size) { index ->
                    getEventFilePath(eventName, filePaths[index])
                }
                // Delete any existing files that were not found in the files API response
                try {
                    // Expected paths come from the same getEventFilePath as saveEventFile. They
                    // are compared as strings against File.path, so both sides must be built the
                    // same way.
                    files?.let {
                        deleteUnknownFilesRecursively(
                            context,
                            eventName,
                            files,
                            apiFilePaths
                        )
                    }
                } catch (e: Exception) {
                    CoreLogger.logError(
                        "EVNT_FILES_API_MGR",
                        "checkAndDeleteFiles",
                        "Exception: " + e.localizedMessage
                    )
                }
            }
        }
    }

    /**
     * Receive and store the model/file details used for the given Event.
     * @param context Used to queue the download requests.
     * @param eventName The name of the event to extract and fetch files.
     * @param forceDownload Whether to allow downloading when the file exists.
     */
    private fun fetchEventFiles(context: Context, eventName: String, forceDownload: Boolean) {
        val filePaths = RemoteConfigUtil.getEventByName(eventName)?.files
        // A null event, a null list and an empty list all mean "no files" and remove the event
        // directory.
        if (filePaths.isNullOrEmpty()) {
            CoreLogger.logDebug(
                "EVNT_FILES_API_MGR", "fetchEventFiles",
                "No files for this event: $eventName"
            )
            // Delete event directory if there are no files for this event
            try {
                val eventDir = File(StoragePaths.getFilesDir() + eventName)
                // The directory is deleted only when it resolves inside the files directory.
                if (eventDir.exists() && isInsideFilesDir(eventDir)) FileUtils.deleteRecursively(eventDir)
            } catch (e: Exception) {
                CoreLogger.logError(
                    "EVNT_FILES_API_MGR",
                    "fetchEventFiles",
                    "Exception: " + e.localizedMessage
                )
            }
            return
        }
        CoreLogger.logDebug(
            "EVNT_FILES_API_MGR", "fetchEventFiles",
            "Fetching ${filePaths.size} files for this event: $eventName"
        )
        // Each path is handled on its own; a failed queue does not stop the rest.
        filePaths.forEach { apiPath ->
            val statusMsg: String = if (eventFileExists(
                    eventName,
                    apiPath
                ) && !forceDownload
            ) {
                "Skipping file \"${apiPath.substringAfterLast(File.separator)}\". " +
                        "Already exists for Event: "
            } else {
                // This only queues the download; writing happens later in onFileDownloadResult.
                val queueIsSuccessful = queueFileDownloadRequest(
                    context, eventName, apiPath
                )
                if (queueIsSuccessful) "Queued file download for: " +
                        "\"${apiPath.substringAfterLast(File.separator)}\" " +
                        "for Event: "
                else "Failed to queue download for: " +
                        "\"${apiPath.substringAfterLast(File.separator)}\" " +
                        "for Event: "
            }
            CoreLogger.logDebug(
                "EVNT_FILES_API_MGR",
                "fetchEventFiles",
                statusMsg + eventName
            )
        }
    }

    /**
     * Recursively finds extra files within an event's file directory and deletes them.
     * @param context The context to retrieve and validate the URI map by.
     * @param eventName The name of the event to retrieve and validate the the URI map by.
     * @param filesDir The files found in the directory.
     * @param fileEquivalentApiPaths The paths (parsed to match files in files directory) of actual
     *                               files that should exist.
     */
    private fun deleteUnknownFilesRecursively(
        context: Context,
        eventName: String,
        filesDir: Array<File>,
        fileEquivalentApiPaths: Array<String>
    ) {
        filesDir.forEach { file ->
            if (file.isDirectory) {
                // A null listing leaves the directory and its contents in place.
                file.listFiles()?.let { nestedFiles ->
                    deleteUnknownFilesRecursively(
                        context,
                        eventName,
                        nestedFiles,
                        fileEquivalentApiPaths
                    )
                    // This runs after the children are pruned, so a directory emptied by that pass
                    // is removed too.
                    deleteDirectoryIfEmpty(file)
                }
            } else {
                // An exact path match is required; anything else in the event directory is treated
                // as unknown.
                if (!fileEquivalentApiPaths.contains(file.path)) {
                    CoreLogger.logDebug(
                        "EVNT_FILES_API_MGR",
                        "deleteUnknownFilesRecursively",
                        "File missing from files API. Deleting file: \"${file.name}\""
                    )
                    // The result of delete is ignored; the stored URI is removed either way.
                    file.delete()
                    EventFileStore.removeUriForEvent(context, eventName, file.toURI())
                }
            }
        }
    }

    /**
     * Used to fetch all event's model/file details from the respective API endpoints
     * @param context Used to queue the download requests.
     * @param forceDownload Whether to allow downloading when the file exists.
     */
    fun fetchAllEventFiles(context: Context, forceDownload: Boolean) {
        RemoteConfigStore.configurations.events.forEach { event ->
            checkAndDeleteFiles(context, event.name)
            fetchEventFiles(context, event.name, forceDownload)
        }
    }

    /**
     * Deletes the directory provided when it is empty.
     * @param directory The resource to delete if it is a directory and if it is empty.
     */
    private fun deleteDirectoryIfEmpty(directory: File) {
        if (directory.isDirectory) {
            // A null listing deletes nothing.
            directory.listFiles()?.let { files ->
                if (files.isEmpty()) {
                    CoreLogger.logDebug(
                        "EVNT_FILES_API_MGR",
                        "deleteDirectoryIfEmpty",
                        "Deleting empty directory: \"${directory.name}\""
                    )
                    directory.delete()
                }
            }
        }
    }

    /**
     * Handle and store the model/file response data used for the given Event.
     * @param eventName The name of the event.
     * @param apiPath The URL path corresponding to an event's file.
     * @param context Used to store the file's URI.
     * @param response The response data from the file download request.
     * @param coreEngineContext The context passed back with the result.
     */
    private fun onFileDownloadResult(
        eventName: String,
        apiPath: String,
        context: Context,
        response: HttpResponse,
        coreEngineContext: Context
    ) {
        if (response.meta.isSuccess) {
            var createdFileUri: URI? = null
            // An empty body is never written, so no empty file or URI is recorded.
            extractResponseBytes(response).let { fileData ->
                if (fileData.isNotEmpty()) {
                    createdFileUri = saveEventFile(fileData, eventName, apiPath)
                }
            }
            // This is null when the body was empty or saving failed, and then nothing is stored.
            createdFileUri?.let { fileUri ->
                CoreLogger.logDebug(
                    "EVNT_FILES_API_MGR",
                    "queueFileDownloadRequest:onResult",
                    "Finished fetching file: \"" +
                            fileUri.path.substringAfterLast(File.separator) +
                            "\" for event: $eventName"
                )
                // addUriForEvent skips a URI that is already stored, so repeated downloads do not
                // duplicate entries.
                EventFileStore.addUriForEvent(context, eventName, fileUri)
            }
        } else {
            val error = CoreEngineError(40002, "WebService Error")
            error.addAdditionalInfo("ServerErrorCode", response.statusCode)
            error.addAdditionalInfo("ServerErrorDescription", response.meta.errorMessage)

            // On failure nothing on disk or in the store changes.
            CoreLogger.logDebug(
                "EVNT_FILES_API_MGR",
                "queueFileDownloadRequest::onResult",
                "WebService Error. Result: ${response.meta.errorMessage}. " +
                        "Response code: ${response.statusCode}."
            )
        }
    }

    /**
     * Adds a network request to the network controller queue to be processed.
     * @param context The application context used for building request.
     */
    private fun queueFileDownloadRequest(
        context: Context,
        eventName: String,
        apiPath: String
    ): Boolean {
        // The URL keeps the full apiPath, including any "Android/" prefix that the local path
        // strips.
        val requestUri = EndpointUrlBuilder.buildServiceUrl("files") + File.separator + apiPath
        CoreLogger.logDebug(
            "EVNT_FILES_API_MGR", "queueFileDownloadRequest",
            "Event model File RequestURI - $requestUri"
        )
        // Any network, immediate priority, up to 3 retries.
        val request: HttpRequest2 = HttpRequest2.Builder(
            DataType2.EVENT_FILE,
            HttpMethod.GET,
            RemoteConfigUtil.getTripHeaders(context),
            hashMapOf(
                Pair("Content-Type", "text/html")
            ),
            null,
            null,
            false,
            false,
            requestUri
        )
            .setNetworkType(NetworkType2.ANY)
            .setCachePolicy(EventPriority.IMMEDIATE)
            .setRetryCount(3)
            .build()
        // Returns whether the request was queued, not whether the download succeeded.
        return NetworkController.getInstance().addRequest(context, request)
        { response, coreEngineContext ->
            onFileDownloadResult(
                eventName,
                apiPath,
                context,
                response,
                coreEngineContext
            )
        }
    }

    /**
     * Extracts data from a response, if available.
     * @return the response byte data, empty when unavailable.
     */
    private fun extractResponseBytes(response: HttpResponse): ByteArray {
        // A result counts as data only if both success flags are set and the body is non-empty.
        if (response.meta.isSuccess && response.isSuccess && response.body.isNotEmpty()) {
            return response.body
        }
        return byteArrayOf()
    }
}
