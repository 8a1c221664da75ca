/*
 * Carries one trip's record, including its locations, times, event counts, speed, distance and
 * mode labels, between Android components as a Parcel, and is also marked for kotlinx
 * serialization. writeToParcel writes every field in declaration order, and
 * Creator.createFromParcel reads them back in exactly that order, so any added, removed or
 * reordered field must change in both places. Enum values travel as their constant names.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TripInfo(
    val id: String,
    val memberDeviceId: String,
    val rejectCode: String?,
    val rejectReason: String?,
    @Contextual val startLocation: Location,
    @Contextual val endLocation: Location,
    @Contextual val startTime: DateConverter,
    @Contextual val endTime: DateConverter,
    val speedingCount: Int,
    val hardBrakingCount: Int,
    val extremeBrakingCount: Int,
    @Contextual val averageSpeed: SpeedConverter,
    @Contextual val maxSpeed: SpeedConverter,
    @Contextual val totalDistance: DistanceConverter,
    @Contextual val duration: TimeConverter,
    val grade: String?,
    val vehicleModePrediction : VehicleMode,
    val driverPassengerPrediction : DriverPassengerMode ,
    val userLabeledDriverPassenger :DriverPassengerMode,
    val userLabeledVehicleMode :  VehicleMode
    ) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(memberDeviceId)
        // The nullable strings go through writeString, which can carry null, and readString gives
        // that null back.
        dest.writeString(rejectCode)
        dest.writeString(rejectReason)
        dest.writeParcelable(startLocation, flags)
        dest.writeParcelable(endLocation, flags)
        // Converters write their own fields inline with no class name, so the read side must call
        // each type's CREATOR directly at the same position.
        startTime.writeToParcel(dest, flags)
        endTime.writeToParcel(dest, flags)
        dest.writeInt(speedingCount)
        dest.writeInt(hardBrakingCount)
        dest.writeInt(extremeBrakingCount)
        averageSpeed.writeToParcel(dest, flags)
        maxSpeed.writeToParcel(dest, flags)
        totalDistance.writeToParcel(dest, flags)
        duration.writeToParcel(dest, flags)
        dest.writeString(grade)
        // Constant names are written so valueOf can rebuild them; it throws
        // IllegalArgumentException for any name the enum lacks.
        dest.writeString(vehicleModePrediction.name)
        dest.writeString(driverPassengerPrediction.name)
        dest.writeString(userLabeledDriverPassenger.name)
        dest.writeString(userLabeledVehicleMode.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripInfo> = Creator()
    }

    class Creator : Parcelable.Creator<TripInfo> {
        override fun createFromParcel(parcel: Parcel): TripInfo {
            // The non-null asserts throw NullPointerException if a required string or location is
            // missing from the parcel.
            return TripInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(TripInfo::class.java.classLoader)!!,
                parcel.readParcelable(TripInfo::class.java.classLoader)!!,
                DateConverter.CREATOR.createFromParcel(parcel),
                DateConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                DistanceConverter.CREATOR.createFromParcel(parcel),
                TimeConverter.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                VehicleMode.valueOf(parcel.readString()!!),
                DriverPassengerMode.valueOf(parcel.readString()!!),
                DriverPassengerMode.valueOf(parcel.readString()!!),
                VehicleMode.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TripInfo?> {
            return arrayOfNulls(size)
        }
    }
}
