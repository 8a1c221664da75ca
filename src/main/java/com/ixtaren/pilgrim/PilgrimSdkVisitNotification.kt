/*
 * Parcels a Visit plus an optional current location: first the Visit, then an int flag, and the
 * location only when the flag is 1. The Creator reads the parts in the same order.
 */
package com.ixtaren.pilgrim

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.FoursquareLocation

data class PilgrimSdkVisitNotification(val visit: Visit, val currentLocation: FoursquareLocation? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        visit.writeToParcel(parcel, flags)
        // The 0 or 1 marker tells createFromParcel whether location data follows. A null location
        // writes only 0 and reads back as null.
        if (currentLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentLocation.writeToParcel(parcel, flags)
        }
    }

    class Creator: Parcelable.Creator<PilgrimSdkVisitNotification> {

        override fun createFromParcel(parcel: Parcel): PilgrimSdkVisitNotification {
            return PilgrimSdkVisitNotification(Visit.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else FoursquareLocation.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<PilgrimSdkVisitNotification?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PilgrimSdkVisitNotification> = PilgrimSdkVisitNotification.Creator()

    }

}
