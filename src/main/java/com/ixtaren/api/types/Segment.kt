package com.ixtaren.api.types

import com.google.gson.annotations.SerializedName

/** A group the user falls in at a place, as the server names it. */
data class Segment(@SerializedName("id") val id: String, @SerializedName("name") val name: String?) : FoursquareType
