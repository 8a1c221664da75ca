/*
 * Reports whether the device's active network carries Wi-Fi or cellular transport, returning false
 * when there is no active network or its capabilities are unavailable.
 */
package com.selrator.appex.core.extension

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun Context.hasInternetConnection(): Boolean {
    val service = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = service.activeNetwork ?: return false
    val networkCapabilities = service.getNetworkCapabilities(activeNetwork) ?: return false
    // A network with only other transports, such as Ethernet, counts as not connected.
    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
}
