/*
 * Holds one location sample for Gson serialization: coordinates, accuracy, speed, heading, time,
 * wakeup source, authorization and optional altitude.
 */
package app.trail

import com.google.gson.annotations.SerializedName
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.LocationAuthorization

/**
 * Every property is private, so Gson reads the fields by reflection under their SerializedName
 * keys; altitude alone may be null.
 */
data class TrailLocation(
    @SerializedName("lat") private val lat: Double,
    @SerializedName("lng") private val lng: Double,
    @SerializedName("hacc") private val hacc: Float,
    @SerializedName("speed") private val speed: Float,
    @SerializedName("header") private val heading: Float,
    @SerializedName("timestamp") private val timestamp: Long,
    @SerializedName("source") private val source: BackgroundWakeupSource,
    @SerializedName("locationAuth") private val locationAuth: LocationAuthorization,
    @SerializedName("alt") private val altitude: Double?
)
