/*
 * Forwards events from two common-event sources, acceleration and collision, into the shared
 * CommonEventModuleManager that is passed in at construction. Each listener tags what it forwards
 * with its own AmdEventType. An occurred event is added together with a newly generated id. A
 * created payload is added with its type alone. Errors and log messages are written to CoreLogger
 * and go no further.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import com.selrator.commonevent.beans.EventInfo
import kotlinx.serialization.json.JsonElement

class DeviceInfoSource(private val manager: CommonEventModuleManager) {

    // Common Event listeners
    val accelerationListener = object : ICommonEventListener {
        override fun onEventOccurred(eventInfo: EventInfo) {
            CoreLogger.logDebug(
                "COM_EVNT_MOD_LSTNRS",
                "AccelerationAdvanced-onEventOccurred",
                "Advanced Acceleration CommonEvent occurred"
            )
            // Every callback gets a fresh id, so the same eventInfo delivered twice is added as
            // two separate entries.
            manager.addEvent(
                AmdEventType.ACCELERATION_AMD, EngineUtils.generateUniqueId(), eventInfo
            )
        }

        override fun onEventPayloadCreated(eventData: JsonElement) {
            CoreLogger.logDebug(
                "COM_EVNT_MOD_LSTNRS",
                "AccelerationAdvanced-onEventPayloadCreated",
                "Advanced Crash Detection CommonEvent Payload received"
            )
            // No id travels with the payload, so this code does not link it to any id passed to
            // addEvent.
            manager.addPayload(AmdEventType.ACCELERATION_AMD, eventData)
        }

        // Errors are logged at message level and never reach the manager.
        override fun onError(error: EventError) {
            CoreLogger.logMessage(
                "COM_EVNT_MOD_LSTNRS",
                "AccelerationAdvanced-onError",
                "errorCode: " + error.errorCode + " " + error.errorMessage
            )
        }

        override fun onLog(message: String) {
            CoreLogger.logDebug("COM_EVNT_MOD_LSTNRS", "AccelerationAdvanced-onLog", message)
        }
    }
    /**
     * Mirrors accelerationListener but files everything under COLLISION_AMD.
     */
    val collisionListener = object : ICommonEventListener {
        override fun onEventOccurred(eventInfo: EventInfo) {
            CoreLogger.logDebug(
                "COM_EVNT_MOD_LSTNRS",
                "CollAdvanced-onEventOccurred",
                "Advanced Crash Detection CommonEvent occurred"
            )
            manager.addEvent(
                AmdEventType.COLLISION_AMD, EngineUtils.generateUniqueId(), eventInfo
            )
        }

        override fun onEventPayloadCreated(eventData: JsonElement) {
            CoreLogger.logDebug(
                "COM_EVNT_MOD_LSTNRS",
                "CollAdvanced-onEventPayloadCreated",
                "Advanced Crash Detection CommonEvent Payload received"
            )
            manager.addPayload(AmdEventType.COLLISION_AMD, eventData)
        }

        override fun onError(error: EventError) {
            CoreLogger.logMessage(
                "COM_EVNT_MOD_LSTNRS",
                "CollAdvanced-onError",
                "errorCode: " + error.errorCode + " " + error.errorMessage
            )
        }

        override fun onLog(message: String) {
            CoreLogger.logDebug("COM_EVNT_MOD_LSTNRS", "CollAdvanced-onLog", message)
        }
    }
}
