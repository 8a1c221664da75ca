package com.ixtaren.pilgrim

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.FoursquareLocation

/** A stay at one place: where, when it began and, once left, when it ended (0 while there). */
data class Visit(
    val pilgrimVisitId: String,
    val location: FoursquareLocation,
    val arrival: Long,
    val departure: Long = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pilgrimVisitId)
        location.writeToParcel(parcel, flags)
        parcel.writeLong(arrival)
        parcel.writeLong(departure)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Visit> = object : Parcelable.Creator<Visit> {
            override fun createFromParcel(parcel: Parcel) = Visit(
                parcel.readString()!!,
                FoursquareLocation.CREATOR.createFromParcel(parcel),
                parcel.readLong(),
                parcel.readLong()
            )

            override fun newArray(size: Int): Array<Visit?> = arrayOfNulls(size)
        }
    }
}
