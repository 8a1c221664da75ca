/*
 * Holds one commute record, from origin and departure window to destination and arrival window
 * plus its paths, that kotlinx.serialization can encode and Android can pass as a Parcelable. The
 * Parcelable code is written by hand: writeToParcel emits the fields in a fixed sequence, and
 * CREATOR.createFromParcel must read them back in exactly the same sequence. Nested Origin,
 * Destination and CommutePath values write their own data inline, and CREATOR rebuilds them with
 * their parcelize creators.
 */
package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Commute(
    val likelihood: Double,
    val origin: Origin,
    val dayOfWeek: String?,
    val departureDay: DayOfWeek?,
    val departureTimeRange: @Contextual TimeRange,
    val destination: Destination,
    val arrivalDay: DayOfWeek?,
    val arrivalTimeRange: @Contextual TimeRange,
    val lastUpdate: String,
    val commuteId: String,
    val latestTripId: String,
    val paths: List<CommutePath>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(likelihood)
        origin.writeToParcel(parcel, flags)
        parcel.writeString(dayOfWeek)
        // A nullable day is stored as a flag: 0 alone when absent, or 1 followed by the enum
        // constant's name, which the reader turns back with valueOf.
        if (departureDay == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(departureDay.name)
        }
        // writeValue stores a type tag with the value, so readValue can rebuild it using this
        // class's loader before it is cast back to TimeRange.
        parcel.writeValue(departureTimeRange)
        destination.writeToParcel(parcel, flags)
        if (arrivalDay == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(arrivalDay.name)
        }
        parcel.writeValue(arrivalTimeRange)
        parcel.writeString(lastUpdate)
        parcel.writeString(commuteId)
        parcel.writeString(latestTripId)
        // Size followed by each path's own parcel data
        parcel.writeInt(paths.size)
        for (path in paths) {
            path.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Commute> = object : Parcelable.Creator<Commute> {
            // Reads must mirror writeToParcel one to one; swapping any two steps shifts every
            // later read, and the !! reads throw if a null string was written.
            override fun createFromParcel(parcel: Parcel): Commute {
                val likelihood = parcel.readDouble()
                val origin = parcelableCreator<Origin>().createFromParcel(parcel)
                val dayOfWeek = parcel.readString()
                // A flag of 0 becomes null without reading a name; any other value reads the name,
                // and valueOf throws if it matches no constant.
                val departureDay = parcel.readInt().takeIf { it != 0 }?.let { DayOfWeek.valueOf(parcel.readString()!!) }
                val departureTimeRange = parcel.readValue(Commute::class.java.classLoader) as TimeRange
                val destination = parcelableCreator<Destination>().createFromParcel(parcel)
                val arrivalDay = parcel.readInt().takeIf { it != 0 }?.let { DayOfWeek.valueOf(parcel.readString()!!) }
                val arrivalTimeRange = parcel.readValue(Commute::class.java.classLoader) as TimeRange
                val lastUpdate = parcel.readString()!!
                val commuteId = parcel.readString()!!
                val latestTripId = parcel.readString()!!
                val size = parcel.readInt()
                // The stored count drives the loop, so a count of 3 consumes exactly three
                // CommutePath records.
                val paths = ArrayList<CommutePath>(size)
                for (i in 0 until size) {
                    paths.add(parcelableCreator<CommutePath>().createFromParcel(parcel))
                }
                return Commute(
                    likelihood = likelihood,
                    origin = origin,
                    dayOfWeek = dayOfWeek,
                    departureDay = departureDay,
                    departureTimeRange = departureTimeRange,
                    destination = destination,
                    arrivalDay = arrivalDay,
                    arrivalTimeRange = arrivalTimeRange,
                    lastUpdate = lastUpdate,
                    commuteId = commuteId,
                    latestTripId = latestTripId,
                    paths = paths
                )
            }

            override fun newArray(size: Int): Array<Commute?> = arrayOfNulls(size)
        }
    }
}
