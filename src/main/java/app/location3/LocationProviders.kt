package app.location3

import android.content.Context

/**
 * The state of the device's location sources, and the run of the SDK they serve; it keeps each new
 * user state the server sends.
 */
interface LocationProviders : Required {
    /** The id of this run of the SDK, sent with what it reports of it. */
    val sessionId: String

    fun providers(): Providers

    fun wifi(): Wifi

    interface Providers {
        fun areAllOff(context: Context): Boolean

        fun isNetworkEnabled(context: Context): Boolean
    }

    interface Wifi {
        fun isWifiEnabled(context: Context): Boolean
    }
}
