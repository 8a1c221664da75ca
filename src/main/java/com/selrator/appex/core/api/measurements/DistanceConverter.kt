package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable

/**
 * A distance in a given unit (miles unless told), read back in miles.
 */
data class DistanceConverter(val value: Double, val unit: DistanceUnit = DistanceUnit.MILE) : Parcelable {

    enum class DistanceUnit(val meters: Double) {
        METER(1.0),
        KILOMETER(1000.0),
        MILE(1609.344)
    }

    fun toMiles(): Double = value * unit.meters / DistanceUnit.MILE.meters

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(value)
        dest.writeString(unit.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DistanceConverter> = object : Parcelable.Creator<DistanceConverter> {
            override fun createFromParcel(parcel: Parcel) =
                DistanceConverter(parcel.readDouble(), DistanceUnit.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<DistanceConverter>(size)
        }
    }
}
