/*
 * Carries a list of Commute values plus a CommuteRequest through Android parcels and kotlinx
 * serialization. writeToParcel writes a count, each commute, then the query, and Creator reads
 * them back in that order, so the two must change together.
 */
package com.selrator.appex.core.api.user

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class UserCommutes(val commutes: List<Commute>, val query: CommuteRequest): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(commutes.size)
            commutes.forEach { commute -> commute.writeToParcel(this, flags) }
            query.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserCommutes> {
        
        override fun createFromParcel(parcel: Parcel): UserCommutes =
            with(parcel) {
                // readInt supplies the size and List reads that many Commutes in sequence; a zero
                // count gives an empty list and the query is read next.
                val commuteList = List(readInt()) { Commute.CREATOR.createFromParcel(this) }
                val query = CommuteRequest.CREATOR.createFromParcel(this)
                UserCommutes(commuteList, query)
            }
        
        override fun newArray(size: Int): Array<UserCommutes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserCommutes> = Creator()
    }
}
