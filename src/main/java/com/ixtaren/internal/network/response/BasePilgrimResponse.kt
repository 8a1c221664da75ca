package com.ixtaren.internal.network.response

import com.google.gson.annotations.SerializedName
import com.ixtaren.api.types.FoursquareType
import com.ixtaren.pilgrim.UserState

/** What every reply of the SDK's server may carry: a shutdown order, a sleep time in seconds and the user's state. */
open class BasePilgrimResponse : FoursquareType {
    @SerializedName("shutdown")
    private val shutdown: Boolean = false

    @SerializedName("sleep")
    val sleep: Long = 0

    @SerializedName("userState")
    val userState: UserState? = null

    fun needsShutdown(): Boolean = shutdown
}
