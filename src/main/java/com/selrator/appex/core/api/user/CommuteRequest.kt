/*
 * Describes a query about a user's commutes. Callers build it step by step through the nested
 * Builder, and it moves between Android components either as a Parcelable or through kotlinx
 * serialization. Callers set only the fields they need and then call build(). The hour-and-minute
 * setters check ranges and convert to seconds into the day before storing. Parceling is
 * hand-written: writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order, with an int flag before each nullable primitive or enum so null can be told apart from a
 * stored value.
 */
package com.selrator.appex.core.api.user

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.exception.ArityException
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

private const val MIN_COUNT = 0

private const val HOURS_IN_A_DAY = 23

/**
 * Used with SECONDS_IN_A_MINUTE to turn an hour and minute into seconds into the day.
 */
private const val MINUTES_IN_AN_HOUR = 60

private const val SECONDS_IN_A_MINUTE = 60

@Serializable
data class CommuteRequest(
    @Contextual
    val origin: Location? = null,
    // Request Parameters: Required
    val dayOfWeek: String?,

    // Request Parameters: Optional
    val departureDay: DayOfWeek? = null,
    val departureTime: Int? = null,
    @Contextual
    val destination: Location? = null,
    val arrivalDay: DayOfWeek? = null,
    val arrivalTime: Int? = null,
    val limit: Int? = null,
    val commuteId: String? = null,
    val isDemo: Boolean? = null,
    val commuteFreqGreaterThan: Int? = null,
    val commuteFreqLessThan: Int? = null
) : Parcelable {

    /**
     * Collects values in mutable fields and returns itself from each setter so calls can be
     * chained; anything never set reaches build() as null.
     */
    class Builder {
        private var origin: Location? = null
        private var dayOfWeek: String? = null
        private var departureDay: DayOfWeek? = null
        private var departureTime: Int? = null
        private var destination: Location? = null
        private var arrivalDay: DayOfWeek? = null
        private var arrivalTime: Int? = null
        private var limit: Int? = null
        private var commuteId: String? = null
        private var isDemo: Boolean? = null
        private var commuteFreqGreaterThan: Int? = null
        private var commuteFreqLessThan: Int? = null

        fun origin(location: Location): Builder {
            this.origin = location
            return this
        }

        fun dayOfWeek(dayOfWeek: String): Builder {
            this.dayOfWeek = dayOfWeek
            return this
        }

        fun departureDay(dayOfWeek: DayOfWeek): Builder {
            this.departureDay = dayOfWeek
            return this
        }

        /**
         * Stores the value as given with no range check; the hour-and-minute overload validates
         * first and then ends up here.
         */
        fun departureTime(timeOfDaySecs: Int): Builder {
            this.departureTime = timeOfDaySecs
            return this
        }

        fun destination(location: Location): Builder {
            this.destination = location
            return this
        }

        fun arrivalDay(dayOfWeek: DayOfWeek): Builder {
            this.arrivalDay = dayOfWeek
            return this
        }

        fun arrivalTime(timeOfDaySecs: Int): Builder {
            this.arrivalTime = timeOfDaySecs
            return this
        }

        fun limit(limit: Int): Builder {
            this.limit = limit
            return this
        }

        fun commuteId(commuteId: String): Builder {
            this.commuteId = commuteId
            return this
        }

        fun demo(demo: Boolean): Builder {
            this.isDemo = demo
            return this
        }

        fun commuteFreqGreaterThan(greaterThan: Int): Builder {
            this.commuteFreqGreaterThan = greaterThan
            return this
        }

        fun commuteFreqLessThan(lessThan: Int): Builder {
            this.commuteFreqLessThan = lessThan
            return this
        }

        /**
         * Checks both parts before throwing so the message names whichever inputs are bad; for
         * example, (24, 5) fails only the hour check and gets the hour-only message.
         */
        @Throws(UserBehaviorRequestException::class)
        fun departureTime(hour: Int, minute: Int): Builder {
            val hourIsValid = validateHour(hour)
            val minuteIsValid = validateMinute(minute)
            if (!hourIsValid && !minuteIsValid) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$hour] is not a valid input for 'Hour' and [$minute] is not a valid input for 'Minute'"
                )
            } else if (!hourIsValid && minuteIsValid) {
                throw UserBehaviorRequestException("departureTimeOfDay: [$hour] is not a valid input for 'Hour'")
            } else if (hourIsValid && !minuteIsValid) {
                throw UserBehaviorRequestException("departureTimeOfDay: [$minute] is not a valid input for 'Minute'")
            }
            // Worked example: 8:30 gives (8 * 60 + 30) * 60 = 30600 seconds into the day.
            val secondsIntoDay = (hour * MINUTES_IN_AN_HOUR + minute) * SECONDS_IN_A_MINUTE
            return departureTime(secondsIntoDay)
        }

        /**
         * Applies the same checks and conversion as the departure overload, then stores the result
         * through arrivalTime(Int).
         */
        @Throws(UserBehaviorRequestException::class)
        fun arrivalTime(hour: Int, minute: Int): Builder {
            val hourIsValid = validateHour(hour)
            val minuteIsValid = validateMinute(minute)
            if (!hourIsValid && !minuteIsValid) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$hour] is not a valid input for " +
                            "'Hour' and [$minute] is not a valid input for " +
                            "'Minute'"
                )
            } else if (!hourIsValid && minuteIsValid) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$hour] is not a valid input for " +
                            "'Hour'"
                )
            } else if (hourIsValid && !minuteIsValid) {
                throw UserBehaviorRequestException(
                    "departureTimeOfDay: [$minute] is not a valid input for " +
                            "'Minute'"
                )
            }
            val secondsIntoDay = (hour * MINUTES_IN_AN_HOUR + minute) * SECONDS_IN_A_MINUTE
            return arrivalTime(secondsIntoDay)
        }

        /**
         * Accepts 0 through 23.
         */
        private fun validateHour(hour: Int): Boolean =
            hour >= 0 && hour < 24

        private fun validateMinute(minute: Int): Boolean =
            minute >= 0 && minute < MINUTES_IN_AN_HOUR

        /**
         * Passes the builder's fields positionally in the constructor's declared order, so
         * reordering the constructor parameters would silently swap values here.
         */
        fun build(): CommuteRequest {
            return CommuteRequest(
                origin,
                dayOfWeek,
                departureDay,
                departureTime,
                destination,
                arrivalDay,
                arrivalTime,
                limit,
                commuteId,
                isDemo,
                commuteFreqGreaterThan,
                commuteFreqLessThan
            )
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommuteRequest> = Creator()
    }

    class Creator : Parcelable.Creator<CommuteRequest> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. For each flagged field, a
         * leading 0 means null; otherwise the value follows.
         */
        override fun createFromParcel(parcel: Parcel): CommuteRequest {
            return CommuteRequest(
                origin = parcel.readParcelable(CommuteRequest::class.java.classLoader),
                dayOfWeek = parcel.readString(),
                departureDay = if (parcel.readInt() == 0) null else DayOfWeek.valueOf(parcel.readString()!!),
                departureTime = if (parcel.readInt() == 0) null else parcel.readInt(),
                destination = parcel.readParcelable(CommuteRequest::class.java.classLoader),
                arrivalDay = if (parcel.readInt() == 0) null else DayOfWeek.valueOf(parcel.readString()!!),
                arrivalTime = if (parcel.readInt() == 0) null else parcel.readInt(),
                limit = if (parcel.readInt() == 0) null else parcel.readInt(),
                commuteId = parcel.readString(),
                isDemo = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                commuteFreqGreaterThan = if (parcel.readInt() == 0) null else parcel.readInt(),
                commuteFreqLessThan = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Lets the framework allocate typed arrays when a list of requests is unparceled.
         */
        override fun newArray(size: Int): Array<CommuteRequest?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * origin, dayOfWeek, destination and commuteId are written directly because writeParcelable
     * and writeString carry null themselves. The other fields each get a flag first. Any change
     * here needs the same change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(origin, flags)
        parcel.writeString(dayOfWeek)
        // Example: a null departureDay writes a single 0, while MONDAY writes 1 followed by the
        // string "MONDAY".
        if (departureDay == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(departureDay.name)
        }
        if (departureTime == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(departureTime)
        }
        parcel.writeParcelable(destination, flags)

        if (arrivalDay == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(arrivalDay.name)
        }
        if (arrivalTime == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(arrivalTime)
        }
        if (limit == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(limit)
        }
        parcel.writeString(commuteId)

        // The Boolean is stored as an int after the flag, so true becomes 1, 1 and false becomes
        // 1, 0.
        if (isDemo == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isDemo) 1 else 0)
        }

        if (commuteFreqGreaterThan == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(commuteFreqGreaterThan)
        }
        if (commuteFreqLessThan == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(commuteFreqLessThan)
        }
    }

    /**
     * Zero signals that the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Thrown by the hour-and-minute setters when a value is out of range; it passes the message
     * and a fresh Throwable to ArityException unless another is given.
     */
    class UserBehaviorRequestException(
        message: String,
        stack: Throwable = Throwable()
    ) :
        ArityException(message, stack)
}
