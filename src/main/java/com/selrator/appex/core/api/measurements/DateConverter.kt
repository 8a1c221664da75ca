package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A point in time, in UTC milliseconds since the epoch.
 */
data class DateConverter(val time: Long) : Parcelable {

    constructor(date: Date) : this(date.time)

    fun toTime(): Long = time

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(time)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateConverter> = object : Parcelable.Creator<DateConverter> {
            override fun createFromParcel(parcel: Parcel) = DateConverter(parcel.readLong())

            override fun newArray(size: Int) = arrayOfNulls<DateConverter>(size)
        }
    }
}
