package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable

/**
 * A speed as the engine and the server give it.
 */
data class SpeedConverter(val value: Double) : Parcelable {

    constructor(value: Number) : this(value.toDouble())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(value)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpeedConverter> = object : Parcelable.Creator<SpeedConverter> {
            override fun createFromParcel(parcel: Parcel) = SpeedConverter(parcel.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<SpeedConverter>(size)
        }
    }
}
