package com.ixtaren.api

import com.google.gson.annotations.SerializedName

/** An exception as an event reports it: its class, its message and its stack trace. */
data class PilgrimException(
    @SerializedName("className") val className: String,
    @SerializedName("message") val message: String?,
    @SerializedName("stackTrace") val stackTrace: String
)
