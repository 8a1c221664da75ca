package com.ixtaren.internal.api.types

import com.google.gson.annotations.SerializedName
import com.ixtaren.api.types.StopRegion

/** What the server wants watched until the next ping: the stop region, and in how many seconds to ask again. */
class NextPing(@SerializedName("stopRegion") private var stopRegion: StopRegion?) {
    @SerializedName("nextPingSeconds")
    private var seconds: Long = 0

    fun getStopRegion(): StopRegion? = stopRegion

    fun setNextPingSeconds(seconds: Long) {
        this.seconds = seconds
    }

    fun setStopRegion(region: StopRegion?) {
        stopRegion = region
    }
}
