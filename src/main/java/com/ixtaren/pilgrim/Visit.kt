package com.ixtaren.pilgrim

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Segment
import com.ixtaren.api.types.Venue
import com.ixtaren.internal.api.Fson
import com.ixtaren.internal.api.types.LocationAuthorization
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.internal.network.response.PilgrimVisitResponse

/**
 * A stay at one place: the server's visit id, the venue and kind of place, when it began and, once
 * left, when it ended (0 while there). The visit in progress is kept in the SDK's preferences.
 */
data class Visit(
    val pilgrimVisitId: String?,
    val venue: Venue?,
    val type: LocationType,
    val arrival: Long,
    val confidence: Confidence,
    val location: FoursquareLocation,
    val locationAuthorization: LocationAuthorization,
    val otherPossibleVenues: List<Venue>,
    val stopDetectionAlgorithm: StopDetectionAlgorithm?,
    val segments: List<Segment>,
    @get:JvmName("getStateProvider\$pilgrimsdk_library_release")
    @set:JvmName("setStateProvider\$pilgrimsdk_library_release")
    var stateProvider: String?,
    @set:JvmName("setDeparture\$pilgrimsdk_library_release")
    var departure: Long = 0L,
    @set:JvmName("setSentArrivalTrigger\$pilgrimsdk_library_release")
    var sentArrivalTrigger: Boolean = false
) : Parcelable {

    /** Whether the server has taken the departure. */
    var departureSent: Boolean = false
        private set

    @JvmName("updateVisitWithResponse\$pilgrimsdk_library_release")
    fun updateVisitWithResponse(response: PilgrimVisitResponse) {
        departureSent = !response.isStillAtVenue
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Fson.toJson(this))
    }

    companion object {
        private const val PREFS = "PilgrimSdkPrefs"
        private const val CURRENT_VISIT = "pilgrimsdk_current_visit"

        @JvmStatic
        fun getCurrentVisit(context: Context): Visit? =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CURRENT_VISIT, null)
                ?.let { Fson.fromJson(it, Visit::class.java) }

        @JvmName("saveCurrentVisit\$pilgrimsdk_library_release")
        fun saveCurrentVisit(context: Context, visit: Visit) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(CURRENT_VISIT, Fson.toJson(visit)).apply()
        }

        @JvmName("clearVisit\$pilgrimsdk_library_release")
        fun clearVisit(context: Context) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(CURRENT_VISIT).apply()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Visit> = object : Parcelable.Creator<Visit> {
            override fun createFromParcel(parcel: Parcel): Visit = Fson.fromJson(parcel.readString(), Visit::class.java)

            override fun newArray(size: Int): Array<Visit?> = arrayOfNulls(size)
        }
    }
}
