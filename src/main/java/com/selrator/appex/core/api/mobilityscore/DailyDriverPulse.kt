/*
 * Carries an average score with its list of per-trip details, serialized by kotlinx.serialization
 * and parceled by hand. writeToParcel writes the average, then the list size, then each detail
 * through writeValue. The Creator reads the fields back in exactly that order, so a change to one
 * side must be mirrored in the other.
 */
package com.selrator.appex.core.api.mobilityscore

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class DailyDriverPulse(
    val averageScore: Int,
    val scores: List<DailyDriverPulseDetail>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(averageScore)
        parcel.writeInt(scores.size)
        for (score in scores) {
            parcel.writeValue(score)
        }
    }

    class Creator : Parcelable.Creator<DailyDriverPulse> {
        override fun createFromParcel(parcel: Parcel): DailyDriverPulse {
            val averageScore = parcel.readInt()
            val scoreSize = parcel.readInt()
            val scores = ArrayList<Any?>(scoreSize)
            for (i in 0 until scoreSize) {
                // The list size read first sets how many times readValue runs, and readValue uses
                // this class's loader to rebuild each detail.
                scores.add(parcel.readValue(DailyDriverPulse::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            return DailyDriverPulse(averageScore, scores as List<DailyDriverPulseDetail>)
        }

        override fun newArray(size: Int): Array<DailyDriverPulse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DailyDriverPulse> = Creator()
    }
}
