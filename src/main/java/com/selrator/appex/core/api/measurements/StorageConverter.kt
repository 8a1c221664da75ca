package com.selrator.appex.core.api.measurements

import android.os.Parcel
import android.os.Parcelable

/**
 * An amount of storage in a given unit, read back in bytes.
 */
data class StorageConverter(val value: Long, val unit: StorageUnit) : Parcelable {

    enum class StorageUnit(val bytes: Long) {
        BYTES(1L),
        KILOBYTES(1024L),
        MEGABYTES(1024L * 1024L)
    }

    fun toBytes(): Long = value * unit.bytes

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(value)
        dest.writeString(unit.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StorageConverter> = object : Parcelable.Creator<StorageConverter> {
            override fun createFromParcel(parcel: Parcel) =
                StorageConverter(parcel.readLong(), StorageUnit.valueOf(parcel.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<StorageConverter>(size)
        }
    }
}
