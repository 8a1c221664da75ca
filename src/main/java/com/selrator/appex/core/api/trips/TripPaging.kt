/*
 * Describes one page of a trip query with a zero-based page index and the total trip count, from
 * which a one-based page number and a page count are derived. Both ints are written to and read
 * from the parcel in the same order.
 */
package com.selrator.appex.core.api.trips

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class TripPaging(
    private val totalTripsInQuery: Int,
    val currentPageIndex: Int
) : Parcelable {

    val currentPageNumber: Int = currentPageIndex + 1

    // 25 trips per page; at least one page
    val totalPageCount by lazy {
        // Rounds up: 26 trips gives (26+24)/25 = 2 pages, 51 gives 3. Zero or negative totals
        // still report 1.
        if (totalTripsInQuery > 25) {
            (totalTripsInQuery + 24).div(25)
        } else {
            1
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripPaging> = Creator()
    }

    class Creator : Parcelable.Creator<TripPaging> {
        override fun createFromParcel(parcel: Parcel) =
            TripPaging(
                totalTripsInQuery = parcel.readInt(),
                currentPageIndex = parcel.readInt()
            )

        override fun newArray(size: Int): Array<TripPaging?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(output: Parcel, flags: Int) {
        with(output) {
            writeInt(totalTripsInQuery)
            writeInt(currentPageIndex)
        }
    }
}
