package app.location3

import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import beacon.scan.Database
import com.ixtaren.internal.stopdetection.BaseSpeedStrategy
import logging.LogSink
import logging.PilgrimLogger
import pilgrim.data.PilgrimSdkOptions
import triggers.NotificationHandler
import triggers.TripStore

/** The SDK's parts, made once per start of the SDK. */
class DefaultPilgrimComponent(context: Context, private val options: PilgrimSdkOptions) :
    PilgrimComponents, LocationProviders {

    private val appContext = context.applicationContext
    private val stopDetectConfig = StopDetectConfig()
    private val deviceInfo = DeviceInfoSource(appContext)
    private val database = Database(appContext)
    private val logger: LogSink = PilgrimLogger(this, this)
    private val tripStore = object : TripStore {}
    private val speedStrategy = object : BaseSpeedStrategy.a_2 {}
    private val notificationHandler = object : NotificationHandler {}

    fun logger(): LogSink = logger

    fun deviceInfo(): DeviceInfoSource = deviceInfo

    fun database(): Database = database

    fun sdkOptions(): PilgrimSdkOptions = options

    override fun getStore(): StopDetectConfig = stopDetectConfig

    override fun getIndexStore(): DeviceInfoSource = deviceInfo

    override fun getStopDetector(): Database = database

    override fun getTripStore(): TripStore = tripStore

    override fun getSpeedStrategy(): BaseSpeedStrategy.a_2 = speedStrategy

    override fun getCoordinatesStore(): NotificationHandler = notificationHandler

    override fun getStateStore(): PilgrimSdkOptions = options

    override fun providers(): LocationProviders.Providers = object : LocationProviders.Providers {
        private fun manager(context: Context) = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        override fun areAllOff(context: Context): Boolean =
            !manager(context).isProviderEnabled(LocationManager.GPS_PROVIDER) && !isNetworkEnabled(context)

        override fun isNetworkEnabled(context: Context): Boolean =
            manager(context).isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    override fun wifi(): LocationProviders.Wifi = object : LocationProviders.Wifi {
        override fun isWifiEnabled(context: Context): Boolean =
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled
    }
}
