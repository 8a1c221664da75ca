/*
 * Records one beacon sighting as a Gson-serializable value, and each property's serialized name
 * equals its property name. Type, manufacturer, transmit power, signal strength and timestamp are
 * always set, while the six identifier fields are nullable and may be absent.
 */
package pilgrim.data

import com.google.gson.annotations.SerializedName

data class BeaconScanResult(
        @SerializedName("beaconType") val beaconType: String,
        @SerializedName("manufacturer") val manufacturer: Int,
        @SerializedName("txPower") val txPower: Int,
        @SerializedName("rssi") val rssi: Int,
        @SerializedName("timestamp") val timestamp: Long,

        @SerializedName("uuid") val uuid: String?,
        @SerializedName("major") val major: String?,
        @SerializedName("minor") val minor: String?,
        @SerializedName("namespaceId") val namespaceId: String?,
        @SerializedName("instanceId") val instanceId: String?,
        @SerializedName("url") val url: String?
) {

    override fun toString(): String {
        return "BeaconScanResult(beaconType=$beaconType, manufacturer=$manufacturer, txPower=$txPower, rssi=$rssi, timestamp=$timestamp, uuid=$uuid, major=$major, minor=$minor, namespaceId=$namespaceId, instanceId=$instanceId, url=$url)"
    }

    /**
     * An empty companion, which lets companion extension functions be declared on this type.
     */
    companion object

}
