/*
 * Holds the connected Wi-Fi network's ID, optional SSID and BSSID, and integer IP address.
 */
package pilgrim.data

data class ConnectedWifiInfo(val networkId: Int, val ssid: String?, val bssid: String?, val ipAddress: Int) {

    override fun toString(): String {
        return "ConnectedWifiInfo(networkId=$networkId, ssid=$ssid, bssid=$bssid, ipAddress=$ipAddress)"
    }

}
