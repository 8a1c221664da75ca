package app.location3

import android.content.Context

/** The state of the device's location sources. */
interface LocationProviders {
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
