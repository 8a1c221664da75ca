/*
 * Turns common event summary files stored on disk into finished payloads once trip data is
 * available. finalizeCommonEventPayloads collects the summary paths grouped by directory. Each
 * summary is then parsed, checked against the trip ID, built into a payload through
 * CommonEventUtils, persisted, and its file deleted. persistCommonEventSummary is the write side:
 * it stores a summary for a later finalize pass.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.commonevent.beans.CommonEventSummary
import kotlinx.serialization.json.JsonElement
import java.nio.file.Files
import java.nio.file.Path
import java.util.HashMap
import java.util.LinkedList
import kotlin.io.path.listDirectoryEntries

object CommonEventPayloadHelper {
    private const val TAG = "COMM_EVNT_PYLD_HLPR"

    /**
     * Maps the name of each entry under the summary root to the paths of the entries inside it.
     * The paths are relative to the root so they can be resolved again through PathRequest. If the
     * root cannot be resolved, the map is empty. An exception stops the scan and returns whatever
     * was collected so far.
     */
    private fun getCommonEventSummariesToFinalize(): Map<String, List<Path>> {
        val commonEventSummariesToFinalize: MutableMap<String, List<Path>> = HashMap()
        val ceSummariesPath =
            PathResolver.getFilePath(PathRequest(PathResolver.COMMON_EVENT_SUMMARY)) ?: return commonEventSummariesToFinalize
                .also { CoreLogger.logMessage(TAG, "getCommonEventSummariesToFinalize", "Couldn't find summaries path.") }

        try {
            for (triDir: Path in ceSummariesPath.listDirectoryEntries()) {
                val tripDirSummaries: MutableList<Path> = LinkedList()
                Files.newDirectoryStream(triDir, "*").use { tripDirStream ->
                    for (tripDirPath in tripDirStream) {
                        tripDirSummaries.add(ceSummariesPath.relativize(tripDirPath))
                    }
                }
                commonEventSummariesToFinalize[triDir.fileName.toString()] = tripDirSummaries
            }
        } catch (e: Exception) {
            CoreLogger.logMessage(
                TAG,
                "getCommonEventSummariesToFinalize",
                "Exception: ${e.localizedMessage}"
            )
        }

        return commonEventSummariesToFinalize
    }

    @JvmStatic
    fun finalizeCommonEventPayloads(
        context: Context,
        tripInfoEx: TripPayload,
    ) {
        val ceSummariesMap: Map<String, List<Path>> = getCommonEventSummariesToFinalize()

        if (ceSummariesMap.isNotEmpty()) {
            CoreLogger.logDebug(
                TAG, "finalizeCommonEventPayloads",
                "Need to finalize ${
                    ceSummariesMap.values.size
                } files"
            )
            // Every summary in every directory is processed against the single trip passed in.
            for (key: String in ceSummariesMap.keys) {
                ceSummariesMap[key]?.forEach {
                    finalizeCommonEventPayload(context, tripInfoEx, it)
                }
            }
        }
    }

    private fun finalizeCommonEventPayload(
        context: Context, tripInfoEx: TripPayload, commonEventSummaryPath: Path
    ) {
        try {
            val summaryBytes: ByteArray? =
                FileAccess.readBytes(PathRequest(PathResolver.COMMON_EVENT_SUMMARY).setPath(commonEventSummaryPath))

            val eventSummary = com.selrator.commonevent.util.JsonHelper.fromJsonString<CommonEventSummary>(
                String(summaryBytes!!, Charsets.UTF_8)
            )

            // Summaries belonging to another trip are logged and then deleted too; they are not
            // kept for their own trip.
            if (eventSummary.tripId == tripInfoEx.getTripID()) {
                val commonEventPayload = CommonEventUtils.buildPayload(context, tripInfoEx, eventSummary)
                CommonEventUtils.persistCommonEventPayload(commonEventPayload)
            } else {
                CoreLogger.logMessage(
                    TAG,
                    "finalizeCommonEventPayload",
                    "Trip ID in CE Summary doesn't match TripInfoEx. Event/Trip: ${eventSummary.tripId} != ${tripInfoEx.getTripID()}"
                )
            }

            // The file is deleted only when reading, parsing and payload building all succeed. Any
            // exception, including missing bytes, leaves the file for the next pass.
            CommonEventUtils.deleteCommonEventSummary(commonEventSummaryPath)
        } catch (e: Exception) {
            CoreLogger.logMessage(
                TAG,
                "finalizeCommonEventPayload",
                "Exception: ${e.localizedMessage}"
            )
        }
    }

    @JvmStatic
    fun persistCommonEventSummary(
        tripId: String,
        eventId: String,
        eventType: Int,
        eventConfidence: Float,
        eventData: JsonElement,
        memsData: JsonElement,
    ) {
        try {
            CoreLogger.logDebug(
                TAG,
                "persistCommonEventSummary",
                "Persisting CommonEvent Summary for coreEngineEventType: $eventType"
            )
            val ceSummary = CommonEventSummary(
                tripId, eventType, eventId, eventConfidence,
                eventData, memsData
            )
            CommonEventUtils.persistCommonEventSummary(ceSummary)
        } catch (e: Exception) {
            // Failures are logged as error events and not thrown to the caller.
            CoreLogger.logNErrorEvent(
                true,
                TAG,
                "persistCommonEventSummary",
                "Exception -${e.localizedMessage}"
            )
        }
    }
}
