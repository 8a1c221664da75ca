/*
 * Wraps a single Visit so it can travel through a Parcel; the parcel holds only the Visit's own
 * data, and the nested Creator rebuilds the wrapper by reading that data back with Visit.CREATOR.
 */
package com.ixtaren.pilgrim

import android.os.Parcel
import android.os.Parcelable

data class PilgrimSdkBackfillNotification @JvmOverloads constructor(val visit: Visit) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No marker or length is written first, so createFromParcel reads straight into Visit.
        visit.writeToParcel(parcel, flags)
    }

    class Creator: Parcelable.Creator<PilgrimSdkBackfillNotification> {

        override fun createFromParcel(parcel: Parcel): PilgrimSdkBackfillNotification {
            return PilgrimSdkBackfillNotification(Visit.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<PilgrimSdkBackfillNotification?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<PilgrimSdkBackfillNotification> = Creator()

    }

}
