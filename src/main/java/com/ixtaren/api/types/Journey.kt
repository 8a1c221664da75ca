package com.ixtaren.api.types

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.ixtaren.api.types.geofence.area.CircularBoundary
import com.ixtaren.internal.api.Fson

/**
 * A trip: its id and status, the venue it is headed for, the destination with the geofence that
 * marks it, when it began and the server's estimate of the arrival (ms). The trip in progress is
 * kept in the SDK's preferences.
 */
data class Journey(
    @SerializedName("tripId") val tripId: String,
    @SerializedName("status") val status: Status,
    @SerializedName("venue") val venue: Venue?,
    @SerializedName("destination") val destination: Destination,
    @SerializedName("startTime") val startTime: Long,
    @SerializedName("eta") val eta: Long?
) {
    val destinationGeofence: Geofence?
        get() = destination.geofence

    enum class Status {
        IN_PROGRESS,
        ARRIVED,
        CANCELED,
        COMPLETED;

        val isInProgress: Boolean
            get() = this == IN_PROGRESS
    }

    data class Destination(
        @SerializedName("type") val type: JourneyDestinationType,
        @SerializedName("geofence") val geofence: Geofence?
    )

    data class Geofence(@SerializedName("boundary") val boundary: CircularBoundary?)

    companion object {
        private const val PREFS = "PilgrimSdkPrefs"
        private const val CURRENT_TRIP = "pilgrimsdk_current_trip"

        @JvmStatic
        fun getCurrentTrip(context: Context): Journey? =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CURRENT_TRIP, null)
                ?.let { Fson.fromJson(it, Journey::class.java) }

        @JvmStatic
        fun saveCurrentTrip(context: Context, journey: Journey) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(CURRENT_TRIP, Fson.toJson(journey)).apply()
        }

        @JvmStatic
        fun clearTrip(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(CURRENT_TRIP).apply()
        }
    }
}
