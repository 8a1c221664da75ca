/*
 * Turns detected driving events and trip data into the beans, payloads and files the engine sends
 * or keeps, and manages the saved summary files. An EventInfo is copied into CoreEngineEventInfo,
 * EventDetail2 or TripSummary2. buildPayload pairs an extended summary, made from trip and device
 * data, with metadata naming the organisation, user and device. The persist methods serialize a
 * payload or summary to JSON and store it under a folder named by event type, in a file named by
 * trip, timestamp and event id. deleteCommonEventSummary removes one such summary file by that
 * relative path.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import android.content.Context
import android.os.Build
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.commonevent.beans.CommonEventPacketMetaData
import com.selrator.coreengine.commonevent.beans.CommonEventPayload
import com.selrator.coreengine.commonevent.beans.CommonEventSummary
import com.selrator.coreengine.commonevent.beans.CommonEventSummaryEx
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.remoteconfig.beans.Event
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Date
import java.util.TimeZone

internal object CommonEventUtils {
    /**
     * Copies an EventInfo into a CoreEngineEventInfo tagged with the given trip. Start and end
     * times are kept both as formatted strings and as Date objects, and the numeric fields are
     * widened to Double.
     */
    fun toCoreEngineEventInfo(eventInfo: EventInfo, tripId: String): CoreEngineEventInfo =
        CoreEngineEventInfo().apply {
            eventConfidence = eventInfo.confidence
            eventType = eventInfo.type
            sampleSpeed = eventInfo.sampleSpeed
            // Epoch milliseconds are formatted in the device's default time zone, using a pattern
            // that ends in a zone offset, so the string carries its own offset.
            eventStartTime = EngineUtils.formatTimeInZone(eventInfo.startTime,"yyyy-MM-dd'T'HH:mm:ssZZZZZ",TimeZone.getDefault().id)
            eventEndTime = EngineUtils.formatTimeInZone(eventInfo.endTime,"yyyy-MM-dd'T'HH:mm:ssZZZZZ",TimeZone.getDefault().id)
            startDateTime = Date(eventInfo.startTime)
            endDateTime = Date(eventInfo.endTime)
            eventDuration = eventInfo.duration.toDouble()
            // Coordinates are joined as "latitude,longitude", so a start at 12.5 and 77.6 becomes
            // "12.5,77.6".
            eventStartLocation = "${eventInfo.startLatitude},${eventInfo.startLongitude}"
            eventEndLocation = "${eventInfo.endLatitude},${eventInfo.endLongitude}"
            speedChange = eventInfo.speedChange.toDouble()
            milesDriven = eventInfo.milesDriven.toDouble()
            sensorStartReading = eventInfo.sensorStartReading.toDouble()
            sensorEndReading = eventInfo.sensorEndReading.toDouble()
            gpsStrength = eventInfo.sampleAccuracy.toInt()
            // A new id is generated on each call, so converting the same EventInfo twice gives two
            // different event ids. buildEventInfoBean instead takes the id from its caller.
            eventId = EngineUtils.generateUniqueId()
            this.tripID = tripId
        }

    /**
     * Builds the upload packet. The summary part merges trip and device data with the event
     * summary, and the metadata part identifies the sender and the moment of building.
     */
    fun buildPayload(
        context: Context,
        tripInfoEx: TripPayload,
        commonEventSummary: CommonEventSummary
    ): CommonEventPayload {
        val commonEventSummaryEx = createSummaryEx(context, tripInfoEx, commonEventSummary)
        val currentTimeMillis = System.currentTimeMillis()
        // The user and device ids are stored encrypted and are decrypted here. The message
        // timestamp is the wall-clock time at which the payload is built, not a time taken from
        // the event.
        val metaData = CommonEventPacketMetaData(
            orgId = DataStore.getCustomerId(context),
            userId = EncryptedStreamUtils.decryptString(
                DataStore.getUserId(context),
                5
            ),
            messageTimestamp = currentTimeMillis,
            messageTypeId = "MB-DE-CE-MSG0001",
            deviceId = EncryptedStreamUtils.decryptString(
                DataStore.getDeviceId(context),
                5
            )
        )
        return CommonEventPayload(metaData, commonEventSummaryEx)
    }

    /**
     * Fills the same event fields as toCoreEngineEventInfo, but keeps the caller's eventId so
     * several records can share one id. It also keeps the raw output array and the epoch times.
     */
    fun buildEventInfoBean(eventInfo: EventInfo, tripId: String, eventId: String): EventDetail2 =
        EventDetail2().apply {
            eventConfidence = eventInfo.confidence
            sensorStartReading = eventInfo.sensorStartReading.toDouble()
            sensorEndReading = eventInfo.sensorEndReading.toDouble()
            tripID = tripId
            sampleSpeed = eventInfo.sampleSpeed
            speedChange = eventInfo.speedChange.toDouble()
            milesDriven = eventInfo.milesDriven.toDouble()
            eventStartTime = EngineUtils.formatTimeInZone(eventInfo.startTime,"yyyy-MM-dd'T'HH:mm:ssZZZZZ",TimeZone.getDefault().id)
            eventEndTime = EngineUtils.formatTimeInZone(eventInfo.endTime,"yyyy-MM-dd'T'HH:mm:ssZZZZZ",TimeZone.getDefault().id)
            startDateTime = Date(eventInfo.startTime)
            endDateTime = Date(eventInfo.endTime)
            eventStartLocation = "${eventInfo.startLatitude},${eventInfo.startLongitude}"
            eventEndLocation = "${eventInfo.endLatitude},${eventInfo.endLongitude}"
            eventDuration = eventInfo.duration.toDouble()
            eventType = eventInfo.type
            // The output array and the raw start and end epochs go through setters, in addition to
            // the formatted times above.
            setOutput(eventInfo.outputArray)
            setStartEpoch(eventInfo.startTime)
            setEndEpoch(eventInfo.endTime)
            this.eventId = eventId
            gpsStrength = eventInfo.sampleAccuracy.toInt()
        }

    /**
     * Packs each EventInfo value into a TripSummary2 field. Values bound for text fields are
     * turned into strings, location pairs become "lat,lon" text, and the trip and event ids fill
     * tripName and label.
     */
    fun buildLegacyEvent(eventInfo: EventInfo, tripId: String, eventId: String): TripSummary2 =
        TripSummary2().apply {
            distance = eventInfo.duration.toDouble()
            heading = eventInfo.confidence
            status = eventInfo.type
            appVersion = eventInfo.sampleSpeed.toString()
            startTime = eventInfo.startTime
            endTime = eventInfo.endTime
            vehicle = "${eventInfo.startLatitude},${eventInfo.startLongitude}"
            deviceModel = "${eventInfo.endLatitude},${eventInfo.endLongitude}"
            accuracy = eventInfo.speedChange
            speed = eventInfo.milesDriven
            source = "${eventInfo.sensorStartReading}"
            mode = "${eventInfo.sensorEndReading}"
            tripName = tripId
            label = eventId
            sampleCount = eventInfo.sampleAccuracy.toInt()
        }

    /**
     * Merges the trip payload, the event summary and device details into one extended summary.
     * Trip distance is rounded to 3 decimals by EngineUtils.roundToDecimals and then narrowed to
     * Float. Trip start and end epochs come from the trip's Date objects in milliseconds, and
     * osVersion is the fixed string "A".
     */
    private fun createSummaryEx(
        context: Context,
        tripInfoEx: TripPayload,
        commonEventSummary: CommonEventSummary
    ) = CommonEventSummaryEx(
        androidVersion = EngineUtils.getOsVersion(),
        buildModel = Build.MODEL,
        demVersion = EngineUtils.getEngineVersion(),
        appVersion = EngineUtils.getApplicationVersion(context),
        osVersion = "A",
        tripId = commonEventSummary.tripId,
        eventType = commonEventSummary.eventType,
        eventId = commonEventSummary.eventId,
        eventConfidence = commonEventSummary.eventConfidence,
        tripDistance = EngineUtils.roundToDecimals(
            tripInfoEx.distanceCovered,
            3
        ).toFloat(),
        locale = DataStore.getDeviceLocale(context),
        tripStartLocation = tripInfoEx.startLocation,
        tripEndLocation = tripInfoEx.endLocation,
        tripStartTime = tripInfoEx.startTime,
        tripEndTime = tripInfoEx.endTime,
        tripStartEpoch = tripInfoEx.tripStartDateTime.time,
        tripEndEpoch = tripInfoEx.tripEndDateTime.time,
        timeZoneInfoList = tripInfoEx.timezones,
        eventData = commonEventSummary.eventData,
        memsData = commonEventSummary.memsData
    )

    /**
     * Maps each AMD module to the remote-config event named for it. The when has one branch per
     * enum constant, so adding a constant to AmdEventType makes this fail to compile until a
     * branch is added.
     */
    fun getRemoteConfigEvent(commonEventModule: AmdEventType): Event? {
        return when (commonEventModule) {
            AmdEventType.COLLISION_AMD -> {
                RemoteConfigUtil.getEventByName("crashDetectionAMD")
            }
            AmdEventType.ACCELERATION_AMD -> {
                RemoteConfigUtil.getEventByName("advancedAcceleration")
            }
        }
    }

    /**
     * Writes a full payload through FileAccess.write and logs the returned status. Any exception
     * is caught and logged, so callers get no sign that the write failed.
     */
    fun persistCommonEventPayload(commonEventPayload: CommonEventPayload) {
        try {
            val tripId = commonEventPayload.commonEventSummary.tripId
            val eventType = commonEventPayload.commonEventSummary.eventType
            val eventId = commonEventPayload.commonEventSummary.eventId
            // A new Json instance is built on every call, with its options set by FlagSetterThree.
            val serializer = Json(builderAction = FlagSetterThree(true))
            val data = serializer.encodeToString(commonEventPayload)
            val timestamp = System.currentTimeMillis()
            // Each event type gets its own folder. The file name joins trip id, current millis and
            // event id with triple underscores, so trip "T1", time 123 and event "E9" give
            // "<eventType>/T1___123___E9".
            val resolveName = Paths.get(
                eventType.toString(),
                "${tripId}___${timestamp}___$eventId"
            )
            val fileData = PathRequest(PathResolver.COMMON_EVENT_PAYLOAD, data).setPath(
                resolveName
            )
            val status = FileAccess.write(fileData)
            EngineUtils.sendUserFriendlyLog(
                "CE persisted successfully $status , for eventType $eventType  \n",
                CoreEngineManager.getContext()
            )
        } catch (e: Exception) {
            logMessage(
                "COMM_EVNT_UTILS",
                "persistCommonEventPayload",
                "Exception : ${e.localizedMessage}"
            )
        }
    }

    /**
     * Saves a summary through FileAccess.preload instead of write. The result is not returned here
     * but reported to SummaryPersistCallback, while exceptions raised before the hand-off are only
     * logged.
     */
    fun persistCommonEventSummary(commonEventSummary: CommonEventSummary) {
        try {
            val tripId = commonEventSummary.tripId
            val eventType = commonEventSummary.eventType
            val eventId = commonEventSummary.eventId
            val serializer = Json(builderAction = FlagSetterThree(true))
            val data = serializer.encodeToString(commonEventSummary)
            val timestamp = System.currentTimeMillis()
            // Uses the same eventType/trip___millis___event layout as the payload files, so
            // deleteCommonEventSummary can be given this relative path.
            val resolveName =
                Paths.get(eventType.toString(), "${tripId}___${timestamp}___$eventId")
            val fileData = PathRequest(PathResolver.COMMON_EVENT_SUMMARY, data).setPath(
                resolveName
            ).setWriteListener(SummaryPersistCallback())
            FileAccess.preload(fileData)
        } catch (e: Exception) {
            logMessage(
                "COMM_EVNT_UTILS",
                "persistCommonEventSummary",
                "Exception: ${e.localizedMessage}"
            )
        }
    }

    /**
     * Resolves the summary base folder and deletes relativePath beneath it. Returns true only when
     * a file existed and was removed. A missing file, an unresolved base folder or any exception,
     * such as a non-empty directory, gives false.
     */
    fun deleteCommonEventSummary(relativePath: Path): Boolean {
        return try {
            val fileData = PathRequest(PathResolver.COMMON_EVENT_SUMMARY)
            val summaryPath = PathResolver.getFilePath(fileData)
            if (summaryPath != null) {
                Files.deleteIfExists(summaryPath.resolve(relativePath))
            } else {
                logMessage(
                    "COMM_EVNT_UTILS",
                    "deleteCommonEventSummary",
                    "Summary path could not be resolved."
                )
                false
            }
        } catch (e: Exception) {
            logMessage(
                "COMM_EVNT_UTILS",
                "deleteCommonEventSummary",
                "Exception: ${e.localizedMessage}"
            )
            false
        }
    }

    /**
     * Completion listener for persistCommonEventSummary. It logs the outcome and any exception,
     * then sends a user-facing log line with the success flag.
     */
    class SummaryPersistCallback : FileWriteLogger() {
        override fun onComplete(isSuccess: Boolean, exception: Exception?) {
            logResult("COMM_EVNT_UTILS", "persistCommonEventSummary", exception, isSuccess)
            EngineUtils.sendUserFriendlyLog(
                "CE persisted $isSuccess \n",
                CoreEngineManager.getContext()
            )
        }
    }
}
