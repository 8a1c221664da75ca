package com.selrator.appex.core.api.trips

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Trip Detail object for getting trip details.
 * @property tripId String, trip identifier.
 * @property averageSpeed object of [SpeedConverter].
 * @property demVersion String for the DEM version use for trip.
 * @property distance object of [DistanceConverter], trip distance.
 * @property duration object of [TimeConverter], trip duration.
 * @property endLocation Location object for trip end location.
 * @property endTime object of [DateConverter], trip end time.
 * @property grade String?, trip grade score.
 * @property idleTime Int, trip idleTime.
 * @property maxSpeed object of [SpeedConverter], trip max speed.
 * @property memberDeviceId String, trip member device id.
 * @property mobileAppDevice String, mobile app device details.
 * @property mobileOsVersion String, mobile OS details.
 * @property mobileAppVersion String, mobile app details.
 * @property programCode String?, nullable program code.
 * @property startLocation Location object for trip start location.
 * @property startTime object of [DateConverter], trip start time.
 * @property terminationReason from [DrivingEngineTripInfo.TerminationReason].
 * @property terminationType from [DrivingEngineTripInfo.TerminationType].
 * @property driverPassengerPrediction from [DriverPassengerMode], prediction mode.
 * @property userLabeledDriverPassenger from [DriverPassengerMode], user labeled mode.
 * @property userLabeledVehicleMode from [VehicleMode], user labeled vehicle mode.
 * @property vehicleModePrediction from [VehicleMode], vehicle prediction mode.
 * @property events object [List<TripEventDetail>], list of available events in trip.
 */
@Serializable
data class TripDetail(
    val tripId: String,
    @Contextual
    val averageSpeed: SpeedConverter,
    val demVersion: String,
    @Contextual
    val distance: DistanceConverter,
    @Contextual
    val duration: TimeConverter,
    @Contextual
    val endLocation: Location,
    @Contextual
    val endTime: DateConverter,
    val grade: String?,
    val idleTime: Int,
    @Contextual
    val maxSpeed: SpeedConverter,
    val memberDeviceId: String,
    val mobileAppDevice: String,
    val mobileOsVersion: String,
    val mobileAppVersion: String,
    val programCode: String?,
    @Contextual
    val startLocation: Location,
    @Contextual
    val startTime: DateConverter,
    // Termination Type from the driving engine
    val terminationType: DrivingEngineTripInfo.TerminationType?,
    // Termination Reason from the driving engine
    val terminationReason: DrivingEngineTripInfo.TerminationReason?,
    // Predicted Driver/Passenger Mode
    val driverPassengerPrediction: DriverPassengerMode,
    // Driver/Passenger Mode labeled by the user
    val userLabeledDriverPassenger: DriverPassengerMode,
    // Vehicle Mode labeled by the user
    val userLabeledVehicleMode: VehicleMode,
    val vehicleModePrediction: VehicleMode,
    val events: List<@Contextual TripEventDetail>,
) : Parcelable {

    /**
     * Fields are written in exactly the order the Creator reads them back, because a Parcel is
     * read by position. Adding, removing or reordering any write here needs the same change in
     * createFromParcel, or every later field is read from the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) =
        with(parcel) {
            writeString(tripId)
            averageSpeed.writeToParcel(parcel, flags)
            writeString(demVersion)
            distance.writeToParcel(parcel, flags)
            duration.writeToParcel(parcel, flags)
            writeParcelable(endLocation, flags)
            endTime.writeToParcel(parcel, flags)
            // grade may be null; writeString stores the null and the matching readString returns
            // null, so this read has no !!.
            writeString(grade)
            writeInt(idleTime)
            maxSpeed.writeToParcel(parcel, flags)
            writeString(memberDeviceId)
            writeString(mobileAppDevice)
            writeString(mobileOsVersion)
            writeString(mobileAppVersion)
            writeString(programCode)
            writeParcelable(startLocation, flags)
            startTime.writeToParcel(parcel, flags)
            // Write terminationType
            if (terminationType == null) {
                // The 0/1 flag before a nullable enum lets the reader tell null apart from a
                // value. A null type writes only the 0; a set type writes 1 and then its name, two
                // entries in all.
                writeInt(0)
            } else {
                writeInt(1)
                writeString(terminationType.name)
            }
            // write terminationReason
            if (terminationReason == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(terminationReason.name)
            }
            // write driverPassengerPrediction
            writeString(driverPassengerPrediction.name)
            // write userLabeledDriverPassenger
            writeString(userLabeledDriverPassenger.name)
            // write userLabeledVehicleMode
            writeString(userLabeledVehicleMode.name)
            // write vehicleModePrediction
            writeString(vehicleModePrediction.name)
            // write events with their count first
            writeInt(events.size)
            // Each TripEventDetail writes its own fields in turn, so the count written just before
            // tells the reader how many to read. An empty list writes only a 0.
            events.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

    /**
     * 0 means the written data holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<TripDetail> {
        /**
         * Non-null String fields are read with !!, so a parcel that holds null where one is
         * expected throws here.
         */
        override fun createFromParcel(parcel: Parcel): TripDetail = TripDetail(
            parcel.readString()!!,
            SpeedConverter.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            DistanceConverter.CREATOR.createFromParcel(parcel),
            TimeConverter.CREATOR.createFromParcel(parcel),
            parcel.readParcelable<Location>(TripDetail::class.java.classLoader)!!,
            DateConverter.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readInt(),
            SpeedConverter.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable<Location>(TripDetail::class.java.classLoader)!!,
            DateConverter.CREATOR.createFromParcel(parcel),
            // Parcelize terminationType
            if (parcel.readInt() == 0) {
                null
            } else {
                // Enums travel by constant name; valueOf throws IllegalArgumentException if the
                // string does not match a constant of that enum.
                DrivingEngineTripInfo.TerminationType.valueOf(parcel.readString()!!)
            },
            // Parcelize reason
            if (parcel.readInt() == 0) {
                null
            } else {
                DrivingEngineTripInfo.TerminationReason.valueOf(parcel.readString()!!)
            },
            // Parcelize driverPassengerPrediction
            DriverPassengerMode.valueOf(
                parcel.readString()!!,
            ),
            // Parcelize userLabeledDriverPassenger
            DriverPassengerMode.valueOf(
                parcel.readString()!!,
            ),
            // Parcelize userLabeledVehicleMode
            VehicleMode.valueOf(
                parcel.readString()!!,
            ),
            // Parcelize vehicleModePrediction
            VehicleMode.valueOf(
                parcel.readString()!!,
            ),
            mutableListOf<TripEventDetail>().apply {
                // The count is read once and the loop runs that many times, so a count of 0 yields
                // an empty list.
                repeat(parcel.readInt()) {
                    add(TripEventDetail.CREATOR.createFromParcel(parcel))
                }
            },
        )

        /**
         * Android fills the returned array itself, so empty slots start out null.
         */
        override fun newArray(size: Int): Array<TripDetail?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripDetail> = Creator()
    }
}
