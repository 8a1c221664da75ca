package com.ixtaren.api.types.geofence

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.FoursquareLocation

/** One event at a geofence: which fence, what happened, when and where the user was. */
data class GeofenceEvent(
    val id: String,
    val name: String?,
    val venueId: String?,
    val eventType: GeofenceEventType,
    val geofenceType: GeofenceType,
    val timestamp: Long,
    val location: FoursquareLocation
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(venueId)
        parcel.writeString(eventType.name)
        parcel.writeString(geofenceType.name)
        parcel.writeLong(timestamp)
        location.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeofenceEvent> = object : Parcelable.Creator<GeofenceEvent> {
            override fun createFromParcel(parcel: Parcel) = GeofenceEvent(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                GeofenceEventType.valueOf(parcel.readString()!!),
                GeofenceType.valueOf(parcel.readString()!!),
                parcel.readLong(),
                FoursquareLocation.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<GeofenceEvent?> = arrayOfNulls(size)
        }
    }
}
