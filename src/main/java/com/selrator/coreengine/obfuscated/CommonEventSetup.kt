/*
 * Builds the acceleration and collision detectors from remote config. Each factory looks up its
 * event name and returns null when that entry is missing or not enabled. Otherwise it creates the
 * manager with the sensor forwarder's requestor and the given listener, loads the event's config
 * when one is present, and attaches the file URIs stored for that event.
 */
package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.obfuscated.CoreLogger.logMessage
import com.selrator.coreengine.obfuscated.CoreLogger.logDebug
import android.content.Context
import com.selrator.accelerationevent.AccelerationEventManager
import com.selrator.collisionevent.CollisionEventManager
import com.selrator.commonevent.ICommonEvent
import com.selrator.commonevent.ICommonEventListener
import java.net.URI

internal object CommonEventSetup {

    fun createAccelerationEvent(
        context: Context,
        commonEventSensorProvider: SensorDataForwarder,
        commonEventListener: ICommonEventListener,
    ): ICommonEvent? {

        // A missing remote-config entry counts as disabled, so null is returned.
        val enabledRemoteConfig =
            RemoteConfigUtil.getEventByName("advancedAcceleration")?.enabled ?: false

        var accelerationEvent: AccelerationEventManager? = null
        if (enabledRemoteConfig) {
            //region Get Remote Config settings and data
            val accelerationConfigFile =
                RemoteConfigUtil.getEventByName("advancedAcceleration")?.eventConfig
            // The URIs are fetched before the try block, so an exception from this lookup is not
            // caught here and propagates to the caller.
            val accelerationURIs: Collection<URI> = EventFileStore
                .getUrisForEvent(context, "advancedAcceleration")
            //endregion

            try {
                // If the constructor throws, null is returned. If loadConfiguration or the files
                // assignment throws, the manager has already been built and is still returned.
                accelerationEvent = AccelerationEventManager(
                    context,
                    commonEventSensorProvider.requestor,
                    commonEventListener
                )

                // Without a config entry, the manager keeps whatever configuration it was
                // constructed with.
                if (accelerationConfigFile != null) {
                    accelerationEvent.loadConfiguration(accelerationConfigFile)
                }
                accelerationEvent.files = accelerationURIs.toTypedArray()

                logDebug(
                    TAG_COM_EVNT_MOD_STP,
                    "setupAccelerationAmdEvent",
                    "Acceleration AMD CommonEvent setup"
                )
            } catch (ex: Exception) {
                logMessage(
                    TAG_COM_EVNT_MOD_STP,
                    "setupAccelerationAmdEvent",
                    "Exception: ${ex.message}"
                )
            }
        }
        return accelerationEvent
    }

    fun createCollisionEvent(
        context: Context,
        commonEventSensorProvider: SensorDataForwarder,
        commonEventListener: ICommonEventListener,
    ): ICommonEvent? {

        // Follows the same steps as createAccelerationEvent, keyed on crashDetectionAMD.
        val enabledRemoteConfig =
            RemoteConfigUtil.getEventByName("crashDetectionAMD")?.enabled ?: false

        var collisionEvent: CollisionEventManager? = null
        if (enabledRemoteConfig) {
            //region Get Remote Config settings and data
            val collisionConfigFile =
                RemoteConfigUtil.getEventByName("crashDetectionAMD")?.eventConfig
            val collisionURIs: Collection<URI> = EventFileStore
                .getUrisForEvent(context, "crashDetectionAMD")
            //endregion

            try {
                collisionEvent = CollisionEventManager(
                    context,
                    commonEventSensorProvider.requestor,
                    commonEventListener
                )
                if (collisionConfigFile != null) {
                    collisionEvent.loadConfiguration(collisionConfigFile)
                }
                collisionEvent.files = collisionURIs.toTypedArray()

                logDebug(
                    TAG_COM_EVNT_MOD_STP,
                    "setupCollisionAmdEvent",
                    "Collision AMD CommonEvent setup"
                )
            } catch (ex: Exception) {
                logMessage(TAG_COM_EVNT_MOD_STP, "setupCollisionAmdEvent", "Exception: ${ex.message}")
            }
        }
        return collisionEvent
    }

    private const val TAG_COM_EVNT_MOD_STP = "COM_EVNT_MOD_STP"
}
