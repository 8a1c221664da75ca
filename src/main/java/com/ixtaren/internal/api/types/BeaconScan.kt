package com.ixtaren.internal.api.types

import com.google.gson.annotations.SerializedName

/** The server's beacon scan setting: e() tells whether beacon scans go into the trail. */
class BeaconScan(@SerializedName("enabled") private val enabled: Boolean) {
    fun e(): Boolean = enabled
}
