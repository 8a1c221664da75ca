package com.ixtaren.api.types

import com.google.gson.annotations.SerializedName
import com.ixtaren.internal.api.types.NextPing

/** Settings the server sends with a reply: the next ping, and the features it turns on or off. */
class PilgrimConfig(
    @SerializedName("nextPing") val nextPing: NextPing?,
    @SerializedName("features") val features: Map<String, Boolean>?
) : FoursquareType
