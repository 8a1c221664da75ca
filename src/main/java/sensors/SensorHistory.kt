package sensors

import android.content.Context
import android.net.wifi.WifiManager
import android.os.SystemClock
import pilgrim.data.WifiScanResult
import kotlin.math.abs

/** The Wi-Fi networks the device last saw, which the SDK keeps with a fix. */
class SensorHistory(context: Context) {

    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** The last scan's networks, each with its wall-clock time; null when there are none or they may not be read. */
    fun latestReading(): List<WifiScanResult>? {
        val results = try {
            wifiManager.scanResults
        } catch (e: SecurityException) {
            null
        }
        if (results.isNullOrEmpty()) {
            return null
        }
        val bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        return results.map {
            WifiScanResult(bootTime + it.timestamp / 1000, it.SSID ?: "", it.BSSID ?: "", it.frequency, it.level)
        }
    }

    /** The networks of the last scan seen within a minute of the time, null when none were. */
    fun readingAt(time: Long): List<WifiScanResult>? =
        latestReading()?.filter { abs(it.timestamp - time) <= 60_000 }?.ifEmpty { null }
}
