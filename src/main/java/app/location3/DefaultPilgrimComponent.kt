package app.location3

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.IBinder
import androidx.core.app.NotificationCompat
import api.ConfigStore
import app.foursquare.PilgrimApi
import app.foursquare.PilgrimApiClient
import app.location4.ActivityTransitionHelper
import beacon.scan.Database
import com.google.android.gms.location.ActivityRecognition
import com.google.gson.JsonObject
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.LocationAuthorization
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.pilgrim.LastKnownUserState
import com.ixtaren.internal.receivers.ReceiverPilgrimBootFire
import com.ixtaren.internal.stopdetection.BaseSpeedStrategy
import com.ixtaren.internal.util.LocationPermission
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.PilgrimSdkForegroundService
import com.ixtaren.pilgrim.PilgrimSdkVisitNotification
import com.ixtaren.pilgrim.UserState
import com.ixtaren.pilgrim.Visit
import logging.LogSink
import logging.PilgrimLogger
import pilgrim.data.PilgrimSdkOptions
import sensors.SensorHistory
import settings.SettingsStore
import triggers.NotificationHandler
import triggers.TripStore
import util.WakeupManager
import java.io.File
import java.util.UUID

/** The SDK's parts, made once per start of the SDK. */
class DefaultPilgrimComponent(context: Context, private val options: PilgrimSdkOptions) :
    SdkServices(context), PilgrimComponent {

    private val appContext = context.applicationContext
    private val stopDetectConfig = StopDetectConfig.load(appContext)
    private val deviceInfo = DeviceInfoSource(appContext)
    private val database = Database(appContext)
    private val logger: LogSink = PilgrimLogger(this, this)
    private val settingsStore = SettingsStore()
    private val api: PilgrimApi = PilgrimApiClient(settingsStore)
    private val configStore = ConfigStore()
    private val wakeupManager = WakeupManager()
    private val sdkStore = SdkStore()
    private val errorReporter: PilgrimErrorReporter = SdkErrorReporter()
    private val sensorHistory = SensorHistory(appContext)

    override val sessionId: String = UUID.randomUUID().toString()

    /** Tells the app's notification handler of each visit. */
    private val tripStore = object : TripStore {
        override fun sendTrigger(context: Context, visit: Visit, location: FoursquareLocation, logEntry: PilgrimLogEntry, response: BasePilgrimResponse?): Boolean {
            options.notificationHandler.handleVisit(context, PilgrimSdkVisitNotification(visit, location))
            logEntry.addNote("Told the app of the visit ${visit.pilgrimVisitId}")
            return true
        }
    }
    private val speedStrategy = object : BaseSpeedStrategy.Factory {}

    /** Keeps the server's notification config in the SDK's preferences. */
    private val notificationHandler = object : NotificationHandler {
        override fun updateNotificationConfig(context: Context, config: JsonObject) {
            deviceInfo.sharedPreferences.edit().putString("notif_cfg", config.toString()).apply()
        }
    }

    /** The binding to the foreground service that the last start made, until the SDK stops. */
    private var connection: ServiceConnection? = null

    fun deviceInfo(): DeviceInfoSource = deviceInfo

    fun sensorHistory(): SensorHistory = sensorHistory

    fun stopDetectConfig(): StopDetectConfig = stopDetectConfig

    fun api(): PilgrimApi = api

    fun errorReporter(): PilgrimErrorReporter = errorReporter

    fun sdkOptions(): PilgrimSdkOptions = options

    override fun getStore(): StopDetectConfig = stopDetectConfig

    override fun getIndexStore(): DeviceInfoSource = deviceInfo

    override fun getStopDetector(): Database = database

    override fun getTripStore(): TripStore = tripStore

    override fun getSpeedStrategy(): BaseSpeedStrategy.Factory = speedStrategy

    override fun getCoordinatesStore(): NotificationHandler = notificationHandler

    override fun getStateStore(): PilgrimSdkOptions = options

    override fun getPreferences(): LogSink = logger

    override fun getLocationStore(): PilgrimApi = api

    override fun getSettingsStore(): SettingsStore = settingsStore

    override fun getConfigStore(): ConfigStore = configStore

    override fun getWakeupManager(): WakeupManager = wakeupManager

    override fun getSdkStore(): SdkStore = sdkStore

    override fun getErrorReporter(): PilgrimErrorReporter = errorReporter

    /**
     * Asks for activity transitions when the server turned them on, starts the foreground service
     * with the options' notification when they turn it on, and binds to it so that it asks for
     * locations for the engine. A binding from an earlier start is released first.
     */
    override fun start() {
        if (stopDetectConfig.isActivityTransitionEnabled()) {
            val intent = Intent(appContext, ReceiverPilgrimBootFire::class.java)
            ActivityRecognition.getClient(appContext).requestActivityTransitionUpdates(ActivityTransitionHelper.INSTANCE.buildTransitionRequest(),
                PendingIntent.getBroadcast(appContext, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
        }
        if (!options.isForegroundServiceEnabled) {
            return
        }
        val notification = NotificationCompat.Builder(appContext, options.foregroundNotificationChannelId)
            .setContentTitle(appContext.getString(options.foregroundNotificationTitle))
            .setContentText(appContext.getString(options.foregroundNotificationText))
            .setSmallIcon(options.foregroundNotificationIcon)
            .setContentIntent(options.foregroundNotificationTarget)
            .setOngoing(true)
            .build()
        val intent = Intent(appContext, PilgrimSdkForegroundService::class.java)
            .setAction(PilgrimSdkForegroundService.ACTION_START_SERVICE_FOREGROUND)
            .putExtra(PilgrimSdkForegroundService.NOTIFICATION_PARAM, notification)
            .putExtra(PilgrimSdkForegroundService.NOTIFICATION_CHANNEL_ID_PARAM, options.foregroundNotificationChannelId)
            .putExtra(PilgrimSdkForegroundService.NOTIFICATION_CHANNEL_NAME_PARAM, appContext.getString(options.foregroundNotificationTitle))
        appContext.startForegroundService(intent)
        unbind()
        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                val engine = PilgrimEngine.getInstance() ?: return
                (binder as? PilgrimSdkForegroundService.Binder)?.getService()?.bindSDKInstance(engine, this@DefaultPilgrimComponent)
            }

            override fun onServiceDisconnected(name: ComponentName?) {}
        }.also { appContext.bindService(Intent(appContext, PilgrimSdkForegroundService::class.java), it, Context.BIND_AUTO_CREATE) }
    }

    /** Releases the foreground service's binding, so that the service ends once it is stopped. */
    fun unbind() {
        connection?.let { appContext.unbindService(it) }
        connection = null
    }

    override fun getVisitDataSource(): LocationPoint.VisitDataSource = object : LocationPoint.VisitDataSource {
        override fun getCurrent(): LocationAuthorization = LocationPermission.authorization(appContext)
    }

    override fun providers(): LocationProviders.Providers = object : LocationProviders.Providers {
        private fun manager(context: Context) = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        override fun areAllOff(context: Context): Boolean =
            !manager(context).isProviderEnabled(LocationManager.GPS_PROVIDER) && !isNetworkEnabled(context)

        override fun isNetworkEnabled(context: Context): Boolean =
            manager(context).isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** Keeps the state in user_state.json, where UserStateLoader reads it, with where and when it came. */
    override fun updateUserState(context: Context, userState: UserState, location: FoursquareLocation) {
        File(context.filesDir, "user_state.json")
            .writeText(Fson.toJson(LastKnownUserState(userState, location, System.currentTimeMillis())))
    }

    override fun wifi(): LocationProviders.Wifi = object : LocationProviders.Wifi {
        override fun isWifiEnabled(context: Context): Boolean =
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
    }
}
