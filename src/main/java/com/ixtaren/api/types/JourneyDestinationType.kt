package com.ixtaren.api.types

import com.google.gson.annotations.SerializedName

/** What a trip is headed for: a venue by its id, or a place by its coordinates. */
enum class JourneyDestinationType {
    @SerializedName("venue") VENUE,
    @SerializedName("location") LOCATION
}
