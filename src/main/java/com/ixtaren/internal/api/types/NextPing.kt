package com.ixtaren.internal.api.types

import com.google.gson.annotations.SerializedName
import com.ixtaren.api.types.StopRegion

/** What the server wants watched until the next ping: the stop region. */
class NextPing(@SerializedName("stopRegion") private val stopRegion: StopRegion?) {
    fun f(): StopRegion? = stopRegion
}
