package com.ixtaren.pilgrim

import com.google.gson.annotations.SerializedName

/** What kind of place a location is for the user. */
enum class LocationType {
    @SerializedName("none") NONE,
    @SerializedName("unknown") UNKNOWN,
    @SerializedName("home") HOME,
    @SerializedName("work") WORK,
    @SerializedName("venue") VENUE;

    fun isHomeOrWork(): Boolean = this == HOME || this == WORK
}
