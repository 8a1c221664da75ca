package pilgrim.data

import jj.c_2

/**
 * The first five fields always need values; all the identifier fields (uuid through url) are
 * nullable, since each beacon type fills only some.
 */
data class BeaconScanResult(
        @c_2("beaconType") val beaconType: String,
        @c_2("manufacturer") val manufacturer: Int,
        @c_2("txPower") val txPower: Int,
        @c_2("rssi") val rssi: Int,
        @c_2("timestamp") val timestamp: Long,

        @c_2("uuid") val uuid: String?,
        @c_2("major") val major: String?,
        @c_2("minor") val minor: String?,
        @c_2("namespaceId") val namespaceId: String?,
        @c_2("instanceId") val instanceId: String?,
        @c_2("url") val url: String?
) {

    /**
     * Lists every field, in constructor order.
     */
    override fun toString(): String {
        return "BeaconScanResult(beaconType=$beaconType, manufacturer=$manufacturer, txPower=$txPower, rssi=$rssi, timestamp=$timestamp, uuid=$uuid, major=$major, minor=$minor, namespaceId=$namespaceId, instanceId=$instanceId, url=$url)"
    }

    companion object

}
