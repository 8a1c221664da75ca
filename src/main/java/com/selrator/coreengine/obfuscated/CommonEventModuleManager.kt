/*
 * Runs the AMD event detectors for one trip and relays what they report. startAll builds a
 * detector for each AmdEventType through CommonEventSetup, keeps the non-null ones in
 * eventsByType, starts them and then starts the sensor forwarder; stopAll undoes this. addEvent
 * turns a detected event into a core-engine event for the listener and for Breadcrumbs, and may
 * ask the sensor forwarder for MEMS data around the event's end time. That data comes back through
 * memsDataListener as JSON on memsDataQueue, where a worker thread started by addPayload takes it
 * and hands it to Breadcrumbs with the event data.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logVerbose
import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import com.selrator.coreengine.obfuscated.CoreLogger.logInfo
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.commonevent.beans.MemsSensorDataCsv
import com.selrator.coreengine.driving.CoreEngineManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Common events manager for all AMD events captured by Core module.
 * Starts all AMD components and relays events to the registered listener.
 */
class CommonEventModuleManager(
    private val context: Context,
    private val tripId: String,
    private val coreEngineEventListener: CoreEngineManager.ICoreEngineEventListener,
) {
    /**
     * Shared by every detector. Its requestor is passed to each detector when the detector is
     * created, and it also receives the MEMS data requests made in requestMemsData.
     */
    private val sensorProvider: SensorDataForwarder = SensorDataForwarder(context)
    /**
     * Holds only detectors that were created successfully, so a type disabled in remote config has
     * no entry here and isInProgress reports false for it.
     */
    private val eventsByType: ConcurrentHashMap<AmdEventType, ICommonEvent> = ConcurrentHashMap()
    /**
     * Receives this manager and supplies the collision and acceleration listeners that are handed
     * to the detectors.
     */
    private val listenerFactory = DeviceInfoSource(this)
    /**
     * Unbounded FIFO that links the MEMS callback to awaitMemsData. Producers never block, and
     * each waiting payload thread takes whichever element is at the head, so elements are paired
     * with waiters only by arrival order.
     */
    private val memsDataQueue: LinkedBlockingQueue<JsonElement> = LinkedBlockingQueue()

    private val memsDataListener = object : MemsDataManager.MemsDataListener {
        override fun onMemsDataReady(memsSensorDataCsv: MemsSensorDataCsv) {
            logDebug(
                TAG_COM_EVNT_MOD_MGR,
                "onMemsDataPackagedAsCsv",
                "Mems data received"
            )

            // With encodeDefaults = true, properties that still hold their default values are
            // written into the JSON instead of being left out.
            with(Json { encodeDefaults = true }) {
                val serializedSensorData = encodeToJsonElement(memsSensorDataCsv)
                memsDataQueue.add(serializedSensorData)
            }
        }
    }

    fun startAll() {
        // Every type is created before any is started; a type whose factory returned null has no
        // map entry, and the null-safe call below skips it.
        AmdEventType.values().forEach { createCommonEvent(it) }
        AmdEventType.values().forEach {
            eventsByType[it]?.start()
            logDebug(
                TAG_COM_EVNT_MOD_MGR,
                "startAll",
                "Started CommonEvent for eventType: $it"
            )
        }
        // The sensor forwarder starts last, after all stored detectors have been started.
        sensorProvider.start()
    }

    fun stopAll() {
        try {
            // If any stop throws, the remaining stops, the forwarder stop and the clear are all
            // skipped, and the exception is only logged.
            eventsByType.forEach { (k, v) ->
                v.stop()
                logDebug(TAG_COM_EVNT_MOD_MGR, "stopAll", "Stopped CommonEvent for eventType: $k.")
            }
            sensorProvider.stop()
            // After clearing, isInProgress returns false for every type until startAll runs again.
            eventsByType.clear()
        } catch (ex: Exception) {
            logMessage(TAG_COM_EVNT_MOD_MGR, "stopAll", "Exception: ${ex.localizedMessage}")
        }
    }

    private fun createCommonEvent(commonEventModule: AmdEventType) {
        // This when has no else branch, so adding an AmdEventType value requires adding a branch
        // here as well.
        val event = when (commonEventModule) {
            AmdEventType.COLLISION_AMD -> CommonEventSetup.createCollisionEvent(
                context, sensorProvider, listenerFactory.collisionListener
            )

            AmdEventType.ACCELERATION_AMD -> CommonEventSetup.createAccelerationEvent(
                context, sensorProvider, listenerFactory.accelerationListener
            )
        }
        // A null result means the event is disabled in remote config or its manager could not be
        // constructed, and nothing is stored for that type.
        event?.let {
            eventsByType[commonEventModule] = it
        }
    }

    private fun requestMemsData(commonEventModule: AmdEventType, eventInfo: EventInfo) {
        //region Get Remote Config MemsData duration
        val remoteConfigEvent =
            CommonEventUtils.getRemoteConfigEvent(commonEventModule)
        val remoteConfigEventName: String = remoteConfigEvent?.name ?: ""
        // When the type has no remote-config event, an empty name is looked up instead, and the
        // window that lookup returns decides the branch below.
        val rawWindowSecForEvent = RemoteConfigUtil.getRawWindowSecForEvent(remoteConfigEventName)
        //endregion

        if (rawWindowSecForEvent > 0) {
            logVerbose(
                true,
                TAG_COM_EVNT_MOD_MGR,
                "requestMemsData",
                "Requesting Mems data for rawWindowSec= $rawWindowSecForEvent"
            )
            // The window is applied on both sides of the event end time. For example, rawWindowSec
            // 5 with endTime 100000 requests the range 95000 to 105000.
            val timeAdj = rawWindowSecForEvent * 1000L // Get time in milliseconds

            // Nothing is returned here; the data arrives later through memsDataListener, which
            // puts it on memsDataQueue.
            val memsDataRequest = MemsDataRequest(
                commonEventModule = commonEventModule,
                intervalBeforeEventEnd = eventInfo.endTime - timeAdj,
                intervalAfterEventEnd = eventInfo.endTime + timeAdj,
                memsDataListener = memsDataListener
            )
            sensorProvider.requestMemsData(memsDataRequest)
        } else {
            logVerbose(
                true,
                TAG_COM_EVNT_MOD_MGR,
                "requestMemsData",
                "rawWindowSec= $rawWindowSecForEvent, No need for mems data on this event"
            )
        }
    }

    /**
     * The window is read on the caller's thread. The wait of up to 600 seconds then runs on a new
     * thread, so the caller never blocks on MEMS data.
     */
    private fun requestMemsDataAsync(
        commonEventModule: AmdEventType,
        eventData: JsonElement
    ) {
        //region Get Remote Config MemsData duration
        val remoteConfigEvent =
            CommonEventUtils.getRemoteConfigEvent(commonEventModule)
        val remoteConfigEventName: String = remoteConfigEvent?.name ?: ""
        val rawWindowSecForEvent = RemoteConfigUtil.getRawWindowSecForEvent(remoteConfigEventName)
        //endregion

        Thread {
            awaitMemsData(
                rawWindowSecForEvent, commonEventModule,
                this, eventData
            )
        }.start()
    }

    /**
     * Entry point for an event's payload. Nothing is waited for or stored when the event is
     * missing from remote config or payloadUpload is off, and exceptions are logged rather than
     * thrown.
     */
    fun addPayload(commonEventModule: AmdEventType, eventData: JsonElement) {
        try {
            logDebug(
                TAG_COM_EVNT_MOD_MGR,
                "addPayload",
                "Adding payload for eventType: $commonEventModule"
            )

            //region Get Remote Config Event
            val remoteConfigEvent = CommonEventUtils.getRemoteConfigEvent(commonEventModule)
            if (remoteConfigEvent == null) {
                logMessage(
                    TAG_COM_EVNT_MOD_MGR,
                    "addPayload",
                    "No Event found for eventType: $commonEventModule"
                )
                return
            }
            //endregion

            if (remoteConfigEvent.payloadUpload) {
                requestMemsDataAsync(
                    commonEventModule,
                    eventData
                ) // Wait for mems data on a separate thread
            }
        } catch (ex: Exception) {
            logInfo(
                true,
                TAG_COM_EVNT_MOD_MGR,
                "addPayload",
                "Exception - ${ex.localizedMessage}"
            )
        }
    }

    /**
     * An event missing from remote config is dropped. Otherwise the listener is notified only when
     * customerEnabled is set, but Breadcrumbs always stores the event, and the MEMS request
     * comes after that.
     */
    fun addEvent(commonEventModule: AmdEventType, eventId: String, eventInfo: EventInfo) {
        try {
            //region Get Remote Config Event
            val remoteConfigEvent =
                CommonEventUtils.getRemoteConfigEvent(commonEventModule)
            if (remoteConfigEvent == null) {
                logMessage(
                    TAG_COM_EVNT_MOD_MGR,
                    "addEvent",
                    "No Event found for eventType: $commonEventModule"
                )
                return
            }
            //endregion

            val coreEngineEvent = CommonEventUtils.toCoreEngineEventInfo(eventInfo, tripId)
            coreEngineEvent.eventId = eventId

            if (remoteConfigEvent.customerEnabled) coreEngineEventListener.onEvent(coreEngineEvent)
            else logDebug(
                TAG_COM_EVNT_MOD_MGR, "addEvent",
                "Customer Event \"${remoteConfigEvent.name}\" is Disabled."
            )

            logDebug(
                TAG_COM_EVNT_MOD_MGR,
                "addEvent",
                "Event \"${remoteConfigEvent.name}\" is added."
            )

            // Runs whether or not the customer listener was notified. It stores a legacy event and
            // an event bean, both built from the same info, trip and id.
            Breadcrumbs.addEvent(
                commonEventModule,
                CommonEventUtils.buildLegacyEvent(
                    eventInfo,
                    tripId,
                    eventId
                ),
                CommonEventUtils.buildEventInfoBean(eventInfo, tripId, eventId)
            )

            // The same payloadUpload flag gates addPayload, so the MEMS data requested here is
            // what a later addPayload for this type waits for on the queue.
            if (remoteConfigEvent.payloadUpload) {
                requestMemsData(commonEventModule, eventInfo) // Request for mems data within a timeframe
            }
        } catch (ex: Exception) {
            // An exception at any step skips all the steps after it, including the Breadcrumbs
            // write and the MEMS request.
            logInfo(true, TAG_COM_EVNT_MOD_MGR, "addEvent", "Exception - ${ex.localizedMessage}")
        }
    }

    /**
     * Returns false when the type has no detector, which covers a disabled type and any type after
     * stopAll.
     */
    fun isInProgress(eventType: AmdEventType) = eventsByType[eventType]?.inProgress() ?: false

    companion object {
        /**
         * Runs on the thread started by requestMemsDataAsync and can block that thread for up to
         * 600 seconds. A window of zero or less skips the wait. Breadcrumbs.addPayload is called
         * exactly once either way, with JsonNull when there was no wait or the wait timed out.
         */
        private fun awaitMemsData(
            rawWindowSecForEvent: Int,
            commonEventModule: AmdEventType,
            commonEventModuleManager: CommonEventModuleManager,
            eventData: JsonElement
        ) {
            // The value assigned here is the MEMS JSON element or JsonNull, and it becomes the
            // third argument to Breadcrumbs.addPayload.
            val timeout =
                if (rawWindowSecForEvent > 0) {
                    logDebug(
                        TAG_COM_EVNT_MOD_MGR,
                        "startMemsDataAsync",
                        "Waiting for mems data for CommonEvent: ${commonEventModule.name}. Amount: $rawWindowSecForEvent sec."
                    )
                    // The wait limit is given in seconds and does not depend on
                    // rawWindowSecForEvent.
                    val timeout = 600L
                    val memsDataCsv =
                        commonEventModuleManager.memsDataQueue.poll(timeout, TimeUnit.SECONDS)
                    if (memsDataCsv == null) {
                        logMessage(
                            TAG_COM_EVNT_MOD_MGR,
                            "startMemsDataAsync",
                            "Mems data timed out after waiting for: $timeout seconds"
                        )
                        JsonNull
                    } else {
                        memsDataCsv
                    }
                } else {
                    logDebug(
                        TAG_COM_EVNT_MOD_MGR,
                        "startMemsDataAsync",
                        "Mems data not required for this CommonEvent: ${commonEventModule.name}"
                    )
                    JsonNull
                }

            Breadcrumbs.addPayload(commonEventModule, eventData, timeout)
        }

        private const val TAG_COM_EVNT_MOD_MGR = "COM_EVNT_MOD_MGR"
    }
}
