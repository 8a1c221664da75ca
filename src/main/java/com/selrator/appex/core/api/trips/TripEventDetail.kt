/*
 * Describes one driving event within a trip: its timing, start and end locations, speed figures,
 * distance, GPS signal strength and sensor source. It can travel two ways. Through kotlinx
 * serialization, the converter and Location fields depend on contextual serializers registered
 * elsewhere. Through an Android Parcel, writeToParcel and Creator.createFromParcel must handle the
 * fields in exactly the same order.
 */
package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.SensorType
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TripEventDetail(
    val type: DrivingEventType,

    @Contextual
    val duration: TimeConverter,

    @Contextual
    val startLocation: Location,

    @Contextual
    val endLocation: Location,

    @Contextual
    val startTime: DateConverter,

    @Contextual
    val endTime: DateConverter,

    @Contextual
    val sampleSpeed: SpeedConverter,

    @Contextual
    val speedChange: SpeedConverter,

    @Contextual
    val distance: DistanceConverter,

    val gpsSignalStrength: Int,

    val sensorMethod: SensorType
) : Parcelable {
    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enums are stored by name, so renaming a constant makes valueOf fail on read. Converters
     * write their own state, and Locations go through writeParcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        duration.writeToParcel(parcel, flags)
        parcel.writeParcelable(startLocation, flags)
        parcel.writeParcelable(endLocation, flags)
        startTime.writeToParcel(parcel, flags)
        endTime.writeToParcel(parcel, flags)
        sampleSpeed.writeToParcel(parcel, flags)
        speedChange.writeToParcel(parcel, flags)
        distance.writeToParcel(parcel, flags)
        parcel.writeInt(gpsSignalStrength)
        parcel.writeString(sensorMethod.name)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable lookup
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TripEventDetail> = Creator()
    }

    class Creator : Parcelable.Creator<TripEventDetail> {
        /**
         * Fields are read in the order writeToParcel wrote them. A null enum string or Location
         * throws through !!, and an unknown enum name makes valueOf throw
         * IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): TripEventDetail {
            return TripEventDetail(
                DrivingEventType.valueOf(parcel.readString()!!),
                TimeConverter.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(TripEventDetail::class.java.classLoader)!!,
                parcel.readParcelable(TripEventDetail::class.java.classLoader)!!,
                DateConverter.CREATOR.createFromParcel(parcel),
                DateConverter.CREATOR.createFromParcel(parcel),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                SpeedConverter.CREATOR.createFromParcel(parcel),
                DistanceConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                SensorType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<TripEventDetail?> {
            return arrayOfNulls(size)
        }
    }
}
