/*
 * Carries a list of GeofenceEvent through a Parcel as a count followed by each event's own parcel
 * form. The Creator reads the count, then reads that many events with GeofenceEvent.CREATOR, so
 * the order of writes and reads must match.
 */
package com.ixtaren.pilgrim

import android.os.Parcel
import android.os.Parcelable
import com.ixtaren.api.types.geofence.GeofenceEvent

data class PilgrimSdkGeofenceEventNotification @JvmOverloads constructor(val geofenceEvents: List<GeofenceEvent> = emptyList()): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many events to read; an empty list
        // writes just 0.
        parcel.writeInt(geofenceEvents.size)
        geofenceEvents.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    class Creator: Parcelable.Creator<PilgrimSdkGeofenceEventNotification> {

        override fun createFromParcel(parcel: Parcel) =
                parcel.readInt().let { count ->
                    PilgrimSdkGeofenceEventNotification(
                    ArrayList<GeofenceEvent>(count).apply {
                        (0 until count).forEach {
                            add(GeofenceEvent.CREATOR.createFromParcel(parcel))
                        }
                    })
                }

        override fun newArray(size: Int): Array<PilgrimSdkGeofenceEventNotification?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<PilgrimSdkGeofenceEventNotification> = Creator()

    }

}
