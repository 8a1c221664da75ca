package com.ixtaren.api.types

import com.google.gson.annotations.SerializedName
import com.ixtaren.internal.api.types.BeaconScan
import com.ixtaren.internal.api.types.NextPing

/** Settings the server sends with a reply: the next ping, the features it turns on or off and the beacon scan. */
class PilgrimConfig @JvmOverloads constructor(
    @SerializedName("nextPing") val nextPing: NextPing?,
    @SerializedName("features") val features: Map<String, Boolean>?,
    @SerializedName("beaconScan") val beaconScan: BeaconScan? = null
) : FoursquareType
