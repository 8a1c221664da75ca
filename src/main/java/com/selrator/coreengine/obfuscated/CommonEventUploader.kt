/*
 * Gathers stored common event payload files from two folder trees and groups them by event type.
 * It then hands each file either to the host app's data exchange receiver or to the network queue
 * as an HTTP POST. uploadAllFiles drives the flow: it merges the lists from collectPayloadFiles
 * and collectLegacyPayloadFiles, then calls uploadFile for each file. uploadFile reads and parses
 * the payload, then branches on the remote dataExchange setting. queueUploadRequest builds the
 * headers and the request, and the shared UPLOAD_RESULT_CALLBACK routes every response to
 * onUploadResult. Files are deleted here only when unreadable, after a successful exchange, or
 * after an exception.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logVerbose
import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import com.selrator.coreengine.obfuscated.CoreLogger.logInfo
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import android.text.TextUtils
import com.selrator.coreengine.commonevent.beans.CommonEventPayload
import com.selrator.coreengine.driving.CoreEngineManager
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.LinkedList
import kotlin.io.path.listDirectoryEntries
import org.json.JSONObject

internal object CommonEventUploader {

    private const val LOG_MESSAGE_CLASS_NAME = "CEUH"
    /**
     * Created once and passed with every queued request, so every upload response ends in
     * onUploadResult.
     */
    private val UPLOAD_RESULT_CALLBACK = NetworkController.NetworkCallback { httpResponse, context ->
        onUploadResult(httpResponse, context)
    }

    /**
     * Returns an empty map, not a partial one, when the decrypted scope token is empty;
     * queueUploadRequest treats an empty map as failure and gives up on the request. Device and
     * user ids are decrypted the same way but are not checked.
     */
    private fun buildUploadHeaders(context: Context, eventTypeStr: String): HashMap<String, String> {
        val plainScopeToken =
            EncryptedStreamUtils.decryptString(DataStore.getScopeToken(context), 5)
        if (TextUtils.isEmpty(plainScopeToken)) {
            logDebug(
                LOG_MESSAGE_CLASS_NAME,
                "getCommonEventDataUploadHeader",
                " Error: cannot get ScopeToken"
            )
            return hashMapOf()
        }
        val map = hashMapOf<String, String>()
        map["Authorization"] = "Bearer $plainScopeToken"
        map["Content-Type"] = "application/json"
        map["deviceId"] = EncryptedStreamUtils.decryptString(
            DataStore.getDeviceId(context),
            5
        )
        map["eventType"] = eventTypeStr
        map["userId"] =
            EncryptedStreamUtils.decryptString(DataStore.getUserId(context), 5)
        map["scope"] = "mobile"
        return map
    }

    private fun contentTypeHeaders(): HashMap<String, String> = hashMapOf("Content-Type" to "application/json")


    @JvmStatic
    fun collectPayloadFiles(): Map<String, List<Path>> {
        // Keys are sub-folder names; uploadFile later sends them as the eventType header.
        val commonEventsFiles = HashMap<String, List<Path>>()
        // Each sub-folder of the payloads folder holds the files of one event type
        val payloadsDir = PathResolver.getFilePath(PathRequest(PathResolver.COMMON_EVENT_PAYLOAD))
        if (payloadsDir == null) {
            logMessage(LOG_MESSAGE_CLASS_NAME, "getCommonEventFilesToUpload", "Couldn't resolve payloads path.")
            return commonEventsFiles
        }

        // Any failure, such as an entry that is not a directory, ends the scan but keeps the
        // folders gathered so far. Files are taken with the "*" glob and not filtered by name or
        // type.
        try {
            val commonEventsFolders = payloadsDir.listDirectoryEntries()
            for (commonEventFolder in commonEventsFolders) {
                val currentFiles = LinkedList<Path>()
                Files.newDirectoryStream(commonEventFolder, "*")
                        .use { directoryStream ->
                            for (f: Path in directoryStream)
                                currentFiles.add(f)
                        }
                commonEventsFiles[commonEventFolder.fileName.toString()] = currentFiles
            }
        } catch (exception: Exception) {
            logMessage(LOG_MESSAGE_CLASS_NAME, "getCommonEventFilesToUpload", "Exception: ${exception.localizedMessage}")
        }
        return commonEventsFiles
    }

    @JvmStatic
    fun collectLegacyPayloadFiles(): Map<String, List<Path>> {
        val commonEventsFiles = HashMap<String, List<Path>>()
        // Picks the staging or production folder by the engine environment flag; if resolving it
        // throws, the legacy tree is skipped with an empty map.
        val payloadsDir = try {
            if (CoreEngineManager.isStagingEnv())
                Paths.get(StoragePaths.getStagingCeDir())
            else
                Paths.get(StoragePaths.getProductionCeDir())
        } catch (exception: Exception) {
            logMessage(LOG_MESSAGE_CLASS_NAME, "getCommonEventFilesToUploadLegacy", "Couldn't resolve payloads path.")
            return emptyMap()
        }

        try {
            // A missing legacy folder gives an empty map without logging.
            if (!Files.exists(payloadsDir))
                return emptyMap()
            val commonEventsFolders = payloadsDir.listDirectoryEntries()
            for (commonEventFolder in commonEventsFolders) {
                val currentFiles = LinkedList<Path>()
                Files.newDirectoryStream(commonEventFolder, "*")
                        .use { directoryStream ->
                            for (f: Path in directoryStream)
                                currentFiles.add(f)
                        }
                commonEventsFiles[commonEventFolder.fileName.toString()] = currentFiles
            }
        } catch (exception: Exception) {
            logMessage(LOG_MESSAGE_CLASS_NAME, "getCommonEventFilesToUploadLegacy", "Exception: ${exception.localizedMessage}")
        }
        return commonEventsFiles
    }

    @JvmStatic
    fun uploadAllFiles(context: Context) {
        // Stops early only when there is no network and dataExchange is off; with dataExchange on,
        // files are still passed to the local receiver while offline.
        if (!EngineUtils.isNetworkAvailable(context)) {
            if (!RemoteConfigStore.configurations.dataExchange) {
                logVerbose(true, LOG_MESSAGE_CLASS_NAME, "uploadAllCommonEventFiles",
                    "CommonEvent Payload not uploaded as Network - ${EngineUtils.isNetworkAvailable(context)} , DataExchange - ${RemoteConfigStore.configurations.dataExchange}")
                return
            }
        }

        try {
            val primaryFiles = collectPayloadFiles()
            val legacyFiles = collectLegacyPayloadFiles()
            // Union of the event types from both trees, so a type found in only one tree still
            // gets its files.
            val eventTypes = primaryFiles.keys + legacyFiles.keys
            // For example, primary {a: [p1]} and legacy {a: [p2], b: [p3]} merge to {a: [p1, p2],
            // b: [p3]}, with primary files first.
            val eventTypesMap = eventTypes.associate { eventTypeStr ->
                val files = primaryFiles[eventTypeStr] ?: listOf()
                val filesLegacy = legacyFiles[eventTypeStr] ?: listOf()
                eventTypeStr to files.plus(filesLegacy)
            }
            if (eventTypesMap.isNotEmpty()) {
                logDebug(LOG_MESSAGE_CLASS_NAME,
                        "uploadAllCommonEventFiles",
                        "Need to upload/exchange ${eventTypesMap.values.size} files")

                // Files go one at a time; uploadFile catches its own exceptions, so one bad file
                // does not stop the loop.
                for (eventTypeStr in eventTypesMap.keys) {
                    eventTypesMap[eventTypeStr]?.forEach { filePath ->
                        uploadFile(context, eventTypeStr, filePath)
                    }
                }
            }
        } catch (ex: Exception) {
            logInfo(true, LOG_MESSAGE_CLASS_NAME, "uploadAllCommonEventFiles", "Exception: ${ex.localizedMessage}")
        }
    }

    @Throws(IOException::class)
    private fun uploadFile(context: Context, eventTypeStr: String, filePath: Path) {
        try {
            if (!Files.exists(filePath)) {
                logDebug(LOG_MESSAGE_CLASS_NAME, "uploadCommonEventFile", "Error: File doesn't exist")
                return
            }

            // The file is read twice, once decrypting with an IV and once without, so a file in
            // either layout can be parsed; either read may fail and give null.
            val payloadBytes =
                readPayloadBytes(
                    filePath = filePath,
                    hasIv = true,
                )
            val payloadBytesNoIv =
                readPayloadBytes(
                    filePath = filePath,
                    hasIv = false,
                )
            // A file that neither read can open is deleted so later passes do not pick it up
            // again.
            if (payloadBytes == null && payloadBytesNoIv == null) {
                logMessage(LOG_MESSAGE_CLASS_NAME, "uploadCommonEventFile", "Error: File could not be read at all")
                Files.delete(filePath)
                return
            }
            val payloadAsString = payloadBytes?.toString(Charsets.UTF_8)
            // When a read gave null, the fallback text is parsed instead; a parse error yields
            // null so the other variant still gets its chance.
            val ceJsonIv = try {
                com.selrator.commonevent.util.JsonHelper.fromJsonString<CommonEventPayload>(payloadAsString ?: "")
            } catch (e: Exception) {
                logMessage(LOG_MESSAGE_CLASS_NAME, "uploadCommonEventFile", "Error: Common Event File could not be read as a string")
                null
            }
            val payloadAsStringNoIv = payloadBytesNoIv?.toString(Charsets.UTF_8)
            val ceJsonNoIv = try {
                com.selrator.commonevent.util.JsonHelper.fromJsonString<CommonEventPayload>(payloadAsStringNoIv ?: "")
            } catch (e: Exception) {
                logMessage(LOG_MESSAGE_CLASS_NAME, "uploadCommonEventFile", "Error: Common Event File (Compat) could not be read as a string")
                null
            }
            // The file is kept when neither variant parses, unlike the unreadable case above.
            if (ceJsonIv == null && ceJsonNoIv == null) {
                logMessage(LOG_MESSAGE_CLASS_NAME, "uploadCommonEventFile", "Error: Common Event File could not be read as a string")
                return
            }

            // The IV variant wins when both parse. With dataExchange on, the payload goes only to
            // the local receiver, and the file is deleted once that callback returns without
            // throwing. Otherwise the payload is queued for upload with its path, and this method
            // does not delete the file.
            if (RemoteConfigStore.configurations.dataExchange) {
                val dataExchangeSuccess = sendDataExchangeCallback(
                    commonEventPayload = ceJsonIv ?: ceJsonNoIv!!,
                )
                if (dataExchangeSuccess) {
                    Files.delete(filePath)
                }
            } else
                queueUploadRequest(
                        context = context,
                        eventTypeStr = eventTypeStr,
                        uploadData = com.selrator.commonevent.util.JsonHelper.toJsonString(ceJsonIv ?: ceJsonNoIv!!),
                        filePath = filePath,
                    )
        } catch (exception: Exception) {
            // Any unexpected failure drops the file, so a payload that keeps throwing is not
            // retried on later passes.
            logMessage(LOG_MESSAGE_CLASS_NAME, "uploadCommonEventFile", "Exception: ${exception.localizedMessage}")
            try {
                Files.deleteIfExists(filePath)
            } catch (deleteException: Exception) {
                logMessage(LOG_MESSAGE_CLASS_NAME, "uploadCommonEventFile", "Exception: ${deleteException.localizedMessage}")
            }
        }
    }

    /**
     * Logs the success flag, HTTP status and content type. The success message is sent only when
     * meta reports success, while the summary line is sent for every response.
     */
    private fun onUploadResult(httpResponse: HttpResponse, context: Context) {
        val strResponse =
            "${httpResponse.meta.isSuccess}; ${httpResponse.statusCode}; ${httpResponse.contentType}"
        logDebug(
            LOG_MESSAGE_CLASS_NAME,
            "uploadCommonEventFile", "onResult = $strResponse"
        )

        if (httpResponse.meta.isSuccess) {
            EngineUtils.sendUserFriendlyLog("CommonEvent Payload Upload Success", context)
        }
        EngineUtils.sendUserFriendlyLog("Upload CommonEvent Data:\n$strResponse", context)
    }

    /**
     * Returns true only when the network controller accepts the request; missing headers, a
     * missing events URL, a null built request or any exception all give false.
     */
    private fun queueUploadRequest(
            context: Context,
            eventTypeStr: String,
            uploadData: String,
            filePath: Path
    ): Boolean {
        try {
            val headerFields = buildUploadHeaders(context, eventTypeStr)
            if (headerFields.isNullOrEmpty()) {
                logMessage(LOG_MESSAGE_CLASS_NAME,
                        "queueUploadRequest",
                        "Error: Unable to create Http Header to upload CommonEvent data.")
                return false
            }

            val serviceUrl = EndpointUrlBuilder.buildServiceUrl("events") ?: run {
                logInfo(true, LOG_MESSAGE_CLASS_NAME, "queueUploadRequest", "Error: Unable to find the url.")
                return false
            }
            // The body is the re-serialized payload as UTF-8, and the file path is passed along
            // with it. The request allows any network type, uses the IMMEDIATE cache policy and
            // has three retries.
            val request = HttpRequest2.Builder(
                    DataType2.COMMON_EVENT_PAYLOAD,
                    HttpMethod.POST,
                    headerFields,
                    contentTypeHeaders(),
                    uploadData.toByteArray(Charsets.UTF_8),
                    filePath.toString(),
                    false,
                    true,
                    serviceUrl)
                    .setNetworkType(NetworkType2.ANY)
                    .setCachePolicy(EventPriority.IMMEDIATE)
                    .setRetryCount((3))
                    .build()
            if (request != null) {
                if (!NetworkController.getInstance()
                                .addRequest(context, request, UPLOAD_RESULT_CALLBACK)) {
                    EngineUtils.sendUserFriendlyLog("Failed to add the upload CommonEvent Data request\n", context)
                    return false
                }
                return true
            } else {
                logDebug(LOG_MESSAGE_CLASS_NAME,
                        "queueUploadRequest",
                        "Failed to create upload CommonEvent Data request")
                EngineUtils.sendUserFriendlyLog(
                        "Failed to create upload CommonEvent Data request\n",
                        context
                )
            }
        } catch (e: Exception) {
            logInfo(true, LOG_MESSAGE_CLASS_NAME, "queueUploadRequest", "Exception : ${e.localizedMessage}")
            return false
        }
        return false
    }

    /**
     * The payload goes through its JSON string form to build a JSONObject. The receiver gets that
     * object plus the trip id, event type and confidence from the payload summary. Any exception,
     * including one thrown by the receiver, gives false, so the file is kept.
     */
    private fun sendDataExchangeCallback(commonEventPayload: CommonEventPayload): Boolean {
        try {
            val commonEventPayloadJsonObj = JSONObject(
                com.selrator.commonevent.util.JsonHelper.toJsonString(commonEventPayload)
            )
            with(commonEventPayload.commonEventSummary) {
                CoreEngineManager.getInstance().coreEngineDataExchangeReceiver.onReceiveEventDataExchange(
                    commonEventPayloadJsonObj,
                    tripId,
                    eventType,
                    eventConfidence)
            }
            return true
        } catch (ex: Exception) {
            logMessage(LOG_MESSAGE_CLASS_NAME,
                    "sendDataExchangeCallback",
                    "Exception: ${ex.localizedMessage}")
        }
        return false
    }

    /**
     * Builds an ABSOLUTE_PATH request for the file with the hasIv flag set; any exception from
     * FileAccess is logged and becomes null.
     */
    private fun readPayloadBytes(filePath: Path, hasIv: Boolean): ByteArray? {
        try {
            val pathRequest = PathRequest(PathResolver.ABSOLUTE_PATH)
                    .setPath(filePath)
                    .setHasIv(hasIv)
            val bytes = FileAccess.readBytes(pathRequest)
            return bytes
        } catch (ex: Exception) {
            logMessage(LOG_MESSAGE_CLASS_NAME, "readCommonEventPayload", "Exception: ${ex.localizedMessage}")
        }
        return null
    }

}
