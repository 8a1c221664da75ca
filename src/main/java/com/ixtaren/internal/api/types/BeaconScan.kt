package com.ixtaren.internal.api.types

import com.google.gson.annotations.SerializedName

/**
 * The server's beacon scan setting: isEnabled() tells whether beacon scans go into the trail, and duration
 * how many seconds a wakeup scans.
 */
class BeaconScan(
    @SerializedName("enabled") private val enabled: Boolean,
    @SerializedName("duration") val duration: Int = 0
) {
    fun isEnabled(): Boolean = enabled
}
