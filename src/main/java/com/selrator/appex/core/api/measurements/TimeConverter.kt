package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.TimeUnit

/**
 * A length of time in a given unit (seconds unless told), read back in any unit.
 */
data class TimeConverter(val value: Double, val unit: TimeUnit = TimeUnit.SECONDS) : Parcelable {

    constructor(value: Number, unit: TimeUnit = TimeUnit.SECONDS) : this(value.toDouble(), unit)

    private val nanoseconds: Double get() = value * unit.toNanos(1)

    fun toMilliseconds(): Double = nanoseconds / TimeUnit.MILLISECONDS.toNanos(1)

    fun toSeconds(): Double = nanoseconds / TimeUnit.SECONDS.toNanos(1)

    fun toMinutes(): Double = nanoseconds / TimeUnit.MINUTES.toNanos(1)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(value)
        dest.writeString(unit.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeConverter> = object : Parcelable.Creator<TimeConverter> {
            override fun createFromParcel(parcel: Parcel) =
                TimeConverter(parcel.readDouble(), TimeUnit.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<TimeConverter>(size)
        }
    }
}
