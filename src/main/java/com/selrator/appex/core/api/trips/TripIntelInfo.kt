/*
 * Holds a window of trips with optional since/until bounds and optional paging, and writes it into
 * a Parcel by hand. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order, with a 0/1 presence flag before each nullable field. The request summary is built from
 * the trip list on first access.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TripIntelInfo(
    val since: Long?,
    val until: Long?,
    val trips: List<TripInfo>,
    val paging: TripPaging?
) : Parcelable {

    /**
     * Because this is declared in the body rather than the constructor, it is left out of equals
     * and the parcel; a recreated instance builds it again.
     */
    val requestSummary by lazy { TripInfoRequestSummary(trips) }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripIntelInfo> = Creator()
    }

    class Creator : Parcelable.Creator<TripIntelInfo> {
        override fun createFromParcel(parcel: Parcel): TripIntelInfo {
            // A 0 flag means null and no long follows; any other value means a long comes next.
            val sinceFromParcel = if (parcel.readInt() == 0) null else parcel.readLong()
            val untilFromParcel = if (parcel.readInt() == 0) null else parcel.readLong()
            val sizeFromParcel = parcel.readInt()
            val tripListFromParcel = ArrayList<TripInfo>(sizeFromParcel).also { tripList ->
                for (i in 0 until sizeFromParcel) {
                    tripList.add(TripInfo.CREATOR.createFromParcel(parcel))
                }
            }
            val pagingFromParcel =
                if (parcel.readInt() != 0) TripPaging.CREATOR.createFromParcel(parcel) else null

            return TripIntelInfo(
                sinceFromParcel,
                untilFromParcel,
                tripListFromParcel,
                pagingFromParcel
            )
        }

        override fun newArray(size: Int): Array<TripIntelInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order must mirror createFromParcel: since, until, trip count, each trip, then paging.
        if (since == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(since)
        }
        if (until == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(until)
        }
        parcel.writeInt(trips.size)
        trips.forEach { it.writeToParcel(parcel, flags) }
        if (paging == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            paging.writeToParcel(parcel, flags)
        }
    }
}
