/*
 * Runs a bindable service that can be promoted to a foreground location service and lets bound
 * clients add or remove GPS and fused location listeners on the shared SensorDataReceiver. A
 * caller binds, obtains the instance through LocalBinder.getService, and calls the start and stop
 * methods in matching pairs; the service keeps no listener list of its own. When started,
 * onStartCommand puts it in the foreground with a notification from the engine's event listener,
 * or a default one built here. Disabled notifications only cause a published warning.
 */
package com.selrator.coreengine.tripinitiator.geofence.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.EngineUtils
import com.selrator.coreengine.obfuscated.ErrorPublisher
import com.selrator.coreengine.obfuscated.FusedLocationManager
import com.selrator.coreengine.obfuscated.LocationUpdateManager
import com.selrator.coreengine.obfuscated.NotificationHelper
import com.selrator.coreengine.obfuscated.SensorDataReceiver

class GeofenceInitiatorService : Service() {
  companion object {
    private const val TAG = "GFIS"
    /**
     * Passed to startForeground as the notification id, so it identifies this service's ongoing
     * notification.
     */
    const val GEOFENCE_INITIATOR_SERVICE_ID: Int = 20240306
  }

    /**
     * One binder instance is returned for every bind, and it hands back this service object
     * directly, so clients must run in the same process.
     */
    private val binder = LocalBinder()
  private val locationUpdater: SensorDataReceiver = SensorDataReceiver.getInstance(this)

  inner class LocalBinder : Binder() {
        fun getService() : GeofenceInitiatorService {
          return this@GeofenceInitiatorService
        }
    }

    override fun onCreate() {
      // The check only warns: error 11004 is published and onCreate continues either way.
      if(!EngineUtils.areNotificationsEnabled(this)) {
        CoreLogger.logError(true, TAG, "onCreate", "notifications are disabled")
        ErrorPublisher.getInstance().publishError(
          CoreEngineError(
            11004,
            "Warning: Notifications are disabled. As a result, foreground services may be affected. Trip Detection and Recording\u00a0may become inconsistent unless enabled again."))
      }
        CoreLogger.logVerbose(true, TAG, "onCreate", "called")
    }

    override fun onDestroy() {
        CoreLogger.logVerbose(true, TAG, "onDestroy", "called")
    }
  private fun getCurrentLocationNotification(launchIntent: Intent?): Notification {
    // A notification from the engine's event listener takes priority; a null listener or a null
    // result falls back to the built-in notification.
    val consumerNotification =
      CoreEngineManager.getInstance().coreEngineEventListener?.onCurrentLocationNotificationReceived()
    if (consumerNotification != null) {
      return consumerNotification
    }

    return buildForegroundNotification(launchIntent)
  }

  private fun buildForegroundNotification(launchIntent: Intent?): Notification {

    val notificationChannelId = "GEOFENCE_INITIATOR_SERVICE_CHANNEL_ID"
    val notificationChannelName = "GEOFENCE_INITIATOR_SERVICE"
    val notificationIdentifier = 1002

    // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is added
    // there. FLAG_UPDATE_CURRENT makes a repeat call with the same request code (1002) reuse the
    // existing PendingIntent and refresh its extras.
    val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
      PendingIntent.FLAG_UPDATE_CURRENT
    }

    val pendingIntent = PendingIntent.getActivity(
      this,
      notificationIdentifier,
      launchIntent,
      flags
    )

    // The pending intent targets the app's launch intent, and the application's icon is passed to
    // NotificationHelper.
    return NotificationHelper(this, notificationChannelId, notificationChannelName,
      NotificationManager.IMPORTANCE_DEFAULT)
      .buildNotification(null, "Updating current location",
        pendingIntent, applicationInfo.icon).build()
  }

  override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
    try {
      // The three-argument startForeground with a location service type requires Android 10 (Q) or
      // later, as the log below states. Any exception, including one from building the
      // notification, is only logged.
      startForeground(
        GEOFENCE_INITIATOR_SERVICE_ID,
        getCurrentLocationNotification(packageManager.getLaunchIntentForPackage(packageName)),
        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
      CoreLogger.logVerbose(true, TAG, "onStartCommand", "startForeground called on os Q and above")
      CoreLogger.logDebug("GFIS", "onStartCommand", "engine mode  ${CoreEngineManager.getInstance().engineMode}")
    } catch (exception: Exception) {
      CoreLogger.logError(true, TAG, "onStartCommand", "Exception: ${exception.localizedMessage}")
    }

    // START_NOT_STICKY: if the system kills the process, the service is not recreated until it is
    // started again explicitly.
    return START_NOT_STICKY
  }

  override fun onBind(intent: Intent): IBinder = binder

  /**
   * Listeners are added to the shared SensorDataReceiver, so each one must be removed through the
   * matching stop method.
   */
  fun startGpsLocationUpdates(gpsLocationUpdateListener: LocationUpdateManager.LocationUpdateListener) {
    locationUpdater.addLocationUpdateListener(gpsLocationUpdateListener)
    CoreLogger.logVerbose(true, TAG, "startGpsLocation", "registered for GPS location updates" +
      ", engine mode  ${CoreEngineManager.getInstance().engineMode}")
  }

  fun stopGpsLocationUpdates(gpsLocationUpdateListener: LocationUpdateManager.LocationUpdateListener) {
    locationUpdater.removeLocationUpdateListener(gpsLocationUpdateListener)
    CoreLogger.logVerbose(true, TAG, "stopGpsLocation", "unregistered for GPS location updates" +
      ", engine mode  ${CoreEngineManager.getInstance().engineMode}")
  }

  fun startFusedLocationUpdates(fusedLocationUpdateListener: FusedLocationManager.FusedLocationListener) {
    locationUpdater.addFusedLocationListener(fusedLocationUpdateListener)
    CoreLogger.logDebug(TAG, "startFusedLocation", "registered for fused location updates" +
      ", engine mode  ${CoreEngineManager.getInstance().engineMode}")
  }

  fun stopFusedLocationUpdates(fusedLocationUpdateListener: FusedLocationManager.FusedLocationListener) {
    locationUpdater.removeFusedLocationListener(fusedLocationUpdateListener)
    CoreLogger.logDebug(TAG, "stopFusedLocation", "unregistered for fused location updates" +
      ", engine mode  ${CoreEngineManager.getInstance().engineMode}")
  }
}
