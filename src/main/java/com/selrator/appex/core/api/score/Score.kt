/*
 * Holds one driving score summary (overall and per-category scores, active time window,
 * calculation time, total distance, trip count and user status) and carries it both as kotlinx
 * serialization data and as an Android Parcel. The date and distance fields are contextual, so the
 * serialization module must register serializers for them. writeToParcel and CREATOR must match
 * field by field, in the same order. Adding or reordering a property needs the same edit on both
 * sides.
 */
package com.selrator.appex.core.api.score

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Score(
    val brakingScore: Int?,
    val distractedDrivingScore: Int?,
    @Contextual
    val earliestActiveTime: DateConverter,
    @Contextual
    val latestActiveTime: DateConverter,
    val observedDays: Int?,
    val overallScore: Int,
    val speedingScore: Int?,
    @Contextual
    val timeCalculated: DateConverter,
    val timeOfDayScore: Int?,
    @Contextual
    val totalDistance: DistanceConverter,
    val tripCount: Int,
    val userStatus: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable Int is written as a presence flag and then the value. For example,
        // brakingScore 80 writes 1 then 80, while null writes only 0. The reader checks the flag
        // to decide whether to read a second int.
        if (brakingScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(brakingScore)
        }
        if (distractedDrivingScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(distractedDrivingScore)
        }
        // The converter objects write their own layout. The reader must call the matching CREATOR
        // at this same position, or every later field will be read from the wrong bytes.
        earliestActiveTime.writeToParcel(dest, flags)
        latestActiveTime.writeToParcel(dest, flags)
        if (observedDays == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(observedDays)
        }
        // overallScore and tripCount are non-null, so they are written without a presence flag.
        dest.writeInt(overallScore)
        if (speedingScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(speedingScore)
        }
        timeCalculated.writeToParcel(dest, flags)
        if (timeOfDayScore == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(timeOfDayScore)
        }
        totalDistance.writeToParcel(dest, flags)
        dest.writeInt(tripCount)
        // userStatus is written last. The reader applies !! to it, so a parcel with a null string
        // here throws on read.
        dest.writeString(userStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Score> = object : Parcelable.Creator<Score> {
            // Reads the fields in the order written by writeToParcel; nullable ints are prefixed by a presence flag
            override fun createFromParcel(parcel: Parcel): Score =
                Score(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    DateConverter.CREATOR.createFromParcel(parcel),
                    DateConverter.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    DateConverter.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    DistanceConverter.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!
                )

            // The array starts filled with nulls and is filled in later by the Parcel machinery.
            override fun newArray(size: Int): Array<Score?> {
                return arrayOfNulls(size)
            }
        }
    }
}
