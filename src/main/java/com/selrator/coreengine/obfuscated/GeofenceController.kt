/*
 * Starts, binds to and stops GeofenceInitiatorService, and hands it the caller's GPS and fused
 * location listeners. startGeofenceController checks permissions and location mode, stores the
 * listeners, then starts the service in the foreground and binds to it. The listeners are
 * registered later, in onServiceConnected, once the binder yields the service instance.
 * stopGeofenceController unbinds, stops the service and unregisters the listeners through
 * stopLocationProviders. The state shared by these paths is boundService, serviceBound and the two
 * listener fields, and stop only does work after a connection has set boundService.
 */
package com.selrator.coreengine.obfuscated

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.tripinitiator.geofence.service.GeofenceInitiatorService

class GeofenceController(private val context: Context) {

    /**
     * Set only in onServiceConnected and cleared on disconnect or stop; stopGeofenceController
     * treats a non-null value as the sign that there is something to stop.
     */
    private var boundService: GeofenceInitiatorService? = null
    /**
     * Set alongside the connect callback; stopLocationProviders requires both this flag and
     * boundService before unregistering listeners.
     */
    private var serviceBound = false
    /**
     * These two listeners are held from start until connect so the service can register them, and
     * are cleared by stopLocationProviders.
     */
    private var fusedLocationListener: FusedLocationManager.FusedLocationListener? = null
    private var gpsLocationListener: LocationUpdateManager.LocationUpdateListener? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            try {
                // The as? cast yields null if the binder is not the service's LocalBinder; then no
                // listener is registered and only the logged message differs.
                boundService = (service as? GeofenceInitiatorService.LocalBinder)?.getService()
                // This flag becomes true even when boundService stayed null, which is why
                // stopLocationProviders checks both.
                serviceBound = true
                var msg = "gpsLocationUpdateListener or boundService is null"
                boundService?.let {
                    msg = "service connected, start fetching GPS location updates"
                    // Each listener is registered only if start supplied one; a null listener is
                    // skipped.
                    gpsLocationListener?.let { listener -> it.startGpsLocationUpdates(listener) }
                    fusedLocationListener?.let { listener ->
                        it.startFusedLocationUpdates(
                            listener
                        )
                    }
                }
                CoreLogger.logVerbose(
                    true,
                    TAG,
                    FUNCTION_onService_connected,
                    msg
                )
            } catch (e: Exception) {
                // A failure during registration is logged and swallowed, leaving boundService and
                // serviceBound as already set.
                CoreLogger.logInfo(
                    true,
                    TAG,
                    FUNCTION_onService_connected,
                    "Exception: ${e.localizedMessage}"
                )
            }
        }

        // Clearing boundService here makes a later stopGeofenceController skip unbinding and
        // stopping, and only log.
        override fun onServiceDisconnected(arg0: ComponentName) {
            serviceBound = false
            boundService = null
            CoreLogger.logVerbose(
                true,
                TAG,
                FUNCTION_onService_disconnected,
                "disconnected"
            )
        }
    }

    fun startGeofenceController(
        gpsLocationListener: LocationUpdateManager.LocationUpdateListener?,
        fusedLocationListener: FusedLocationManager.FusedLocationListener?
    ) {

        // Returns without storing listeners or starting anything when permissions are missing or
        // the location mode reads 0, so a later stop finds nothing bound.
        if (!EngineUtils.hasLocationPermissions() || EngineUtils.getLocationMode(context) == 0) {
            CoreLogger.logInfo(
                true,
                TAG,
                FUNCTION_START_GEOFENCE_CONTROLLER,
                "Cannot proceed, location permissions are missing or its disabled"
            )
            return
        }

        // The listeners must be stored before bindService, because onServiceConnected reads these
        // fields when the connection arrives.
        this@GeofenceController.gpsLocationListener = gpsLocationListener
        this@GeofenceController.fusedLocationListener = fusedLocationListener

        val intent = Intent(context, GeofenceInitiatorService::class.java)
        // Limits the intent to this app's own package.
        intent.setPackage(context.packageName)

        CoreLogger.logDebug(
            TAG,
            FUNCTION_START_GEOFENCE_CONTROLLER,
            "startGeofenceController called, engine mode ${CoreEngineManager.getInstance().engineMode}"
        )

        try {
            // Because the service is started as well as bound, stopGeofenceController calls
            // stopService in addition to unbinding.
            context.applicationContext.startForegroundService(intent)
            // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives
            // asynchronously, after this method has returned.
            context.applicationContext.bindService(
                intent,
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )

            CoreLogger.logVerbose(
                true,
                TAG,
                FUNCTION_START_GEOFENCE_CONTROLLER,
                "startForegroundService, started Geofence initiator service"
            )
        } catch (e: Exception) {
            // Any failure to start or bind is only logged, and the stored listeners stay set.
            CoreLogger.logInfo(
                true,
                TAG,
                FUNCTION_START_GEOFENCE_CONTROLLER,
                "OS O and above, Exception: ${e.localizedMessage}"
            )
        }
    }

    fun stopGeofenceController() {
        try {
            // boundService is non-null only after a connection completed, so a stop before the
            // callback, or after a failed start, only logs.
            if (boundService != null) {
                context.unbindService(serviceConnection)
                val intent = Intent(context, GeofenceInitiatorService::class.java)
                context.stopService(intent)
                // unbindService does not trigger onServiceDisconnected, so boundService and
                // serviceBound are still set here and the listeners can be unregistered before
                // boundService is cleared.
                stopLocationProviders()
                boundService = null
                CoreLogger.logVerbose(
                    true,
                    TAG,
                    FUNCTION_STOP_GEOFENCE_CONTROLLER,
                    "stopped Geofence initiator service, engine mode ${CoreEngineManager.getInstance().engineMode}"
                )
            } else {
                CoreLogger.logDebug(TAG, FUNCTION_STOP_GEOFENCE_CONTROLLER, "already stopped")
            }
        } catch (e: Exception) {
            // Errors such as unbinding a connection that is not registered are logged and
            // swallowed.
            CoreLogger.logMessage(
                TAG,
                FUNCTION_STOP_GEOFENCE_CONTROLLER,
                "Exception: ${e.localizedMessage}"
            )
        }
    }

    fun stopLocationProviders() {
        var message = "boundService is null or serviceBound is false"
        // Unregistering needs both a service instance and the bound flag; if either is missing,
        // the method skips straight to clearing the listeners.
        if (boundService != null && serviceBound) {
            gpsLocationListener?.let { boundService?.stopGpsLocationUpdates(it) }
            fusedLocationListener?.let { boundService?.stopFusedLocationUpdates(it) }
            "stopGpsProvider called"
        }

        CoreLogger.logVerbose(
            true,
            TAG,
            STOP_LOCATION_PROVIDERS_DATA,
            message
        )

        // The listeners are cleared in every case, so a later start must supply them again.
        gpsLocationListener = null
        fusedLocationListener = null
    }

    companion object {
        private const val TAG = "GFCLR"
        private const val FUNCTION_onService_connected = "onServiceConnected"
        private const val FUNCTION_onService_disconnected = "onServiceDisconnected"
        private const val FUNCTION_START_GEOFENCE_CONTROLLER = "startGeofenceController"
        private const val FUNCTION_STOP_GEOFENCE_CONTROLLER = "stopGeofenceController"
        private const val STOP_LOCATION_PROVIDERS_DATA = "stopLocationProviders"
    }
}
