package pilgrim.data

import jj.SerializedName

internal data class WifiScanResult(
    @SerializedName("timestamp") private val timestamp: Long,
    @SerializedName("ssid") private val ssid : String,
    @SerializedName("bssid") private val bssid : String,
    @SerializedName(value = "frequency", alternate = ["frequecy"]) private val frequecy : Int,
    @SerializedName("rssi") private val rssi : Int
)
