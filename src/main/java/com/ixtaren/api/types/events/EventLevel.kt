package com.ixtaren.api.types.events

import com.google.gson.annotations.SerializedName

/** How grave an event is. */
enum class EventLevel {
    @SerializedName("info") INFO,
    @SerializedName("warn") WARN,
    @SerializedName("error") ERROR
}
