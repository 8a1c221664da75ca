/*
 * Parcels a UserState together with the components that changed: first the state's own data, then
 * a count, then each component's enum name. The Creator reads the same three parts in the same
 * order and rebuilds each component with valueOf.
 */
package com.ixtaren.pilgrim

import android.os.Parcel
import android.os.Parcelable

data class PilgrimSdkUserStateNotification(val userState: UserState, val changedComponents: List<UserState.Component>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        userState.writeToParcel(parcel, flags)
        parcel.writeInt(changedComponents.size)
        changedComponents.forEach {
            // Components are stored by name rather than ordinal and read back with valueOf. A name
            // that matches no constant makes valueOf throw.
            parcel.writeString(it.name)
        }
    }

    class Creator : Parcelable.Creator<PilgrimSdkUserStateNotification> {
        override fun newArray(size: Int): Array<PilgrimSdkUserStateNotification?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): PilgrimSdkUserStateNotification {
            val userState = UserState.CREATOR.createFromParcel(parcel)
            // The count sizes the list. With 2, for example, two strings are read after the
            // UserState.
            val count = parcel.readInt()
            return PilgrimSdkUserStateNotification(userState,
                    ArrayList<UserState.Component>(count).apply {
                        (0 until count).forEach {
                            add(UserState.Component.valueOf(parcel.readString()))
                        }
                    })
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PilgrimSdkUserStateNotification> = PilgrimSdkUserStateNotification.Creator()
    }
}
