/*
 * One Wi-Fi scan result for Gson; reading accepts frequency under "frequency" or "frequecy",
 * writing uses "frequency".
 */
package pilgrim.data

import com.google.gson.annotations.SerializedName

data class WifiScanResult(
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("ssid") private val ssid : String,
    @SerializedName("bssid") private val bssid : String,
    @SerializedName(value = "frequency", alternate = ["frequecy"]) private val frequecy : Int,
    @SerializedName("rssi") private val rssi : Int
)
