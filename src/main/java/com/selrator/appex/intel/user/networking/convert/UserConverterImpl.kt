package com.selrator.appex.intel.user.networking.convert

import android.location.Location
import android.location.LocationManager
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.schema.user.UserCommutePathSchema
import com.selrator.appex.core.api.schema.user.UserCommuteSchema
import com.selrator.appex.core.api.schema.user.UserDestinationSchema
import com.selrator.appex.core.api.schema.user.UserDurationSchema
import com.selrator.appex.core.api.schema.user.UserLocationSchema
import com.selrator.appex.core.api.schema.user.UserOriginSchema
import com.selrator.appex.core.api.schema.user.UserTimeSchema
import com.selrator.appex.core.api.user.Commute
import com.selrator.appex.core.api.user.CommutePath
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.DayOfWeek
import com.selrator.appex.core.api.user.DayOfWeek.FRIDAY
import com.selrator.appex.core.api.user.DayOfWeek.MONDAY
import com.selrator.appex.core.api.user.DayOfWeek.SATURDAY
import com.selrator.appex.core.api.user.DayOfWeek.SUNDAY
import com.selrator.appex.core.api.user.DayOfWeek.THURSDAY
import com.selrator.appex.core.api.user.DayOfWeek.TUESDAY
import com.selrator.appex.core.api.user.DayOfWeek.WEDNESDAY
import com.selrator.appex.core.api.user.Destination
import com.selrator.appex.core.api.user.Duration
import com.selrator.appex.core.api.user.Origin
import com.selrator.appex.core.api.user.TimeRange
import com.selrator.appex.core.api.user.UserCommutes
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Integer day codes used on the schema side, from Sunday = 0 through Saturday = 6. Both
 * convertDayOfWeek overloads read this table, so changing a value changes the encoding in both
 * directions.
 */
private const val CODE_SUNDAY: Int = 0
private const val CODE_MONDAY: Int = 1
private const val CODE_TUESDAY: Int = 2
private const val CODE_WEDNESDAY: Int = 3
private const val CODE_THURSDAY: Int = 4
private const val CODE_FRIDAY: Int = 5
private const val CODE_SATURDAY: Int = 6

/**
 * A non-null geocoder overrides the container lookup. Otherwise one is resolved from Koin.
 */
fun fetchUserConverterModule(
    geocoder: ReverseGeocoder? = null
): Module = module {
    single {
        UserConverterImpl(
            reverseGeocoder = geocoder ?: get()
        )
    } bind UserConverter::class
}

/**
 * A [UserConverter] implementation for converting between a [UserBehaviorSchema] and a [UserCommutes].
 */
internal class UserConverterImpl(
    private val reverseGeocoder: ReverseGeocoder
) : UserConverter {

    /**
     * Converts a [UserBehaviorSchema] into a [UserCommutes] model.
     *
     * @param schema The [UserBehaviorSchema] to be converted.
     */
    @Throws(ConversionException::class)
    override fun convert(schema: UserBehaviorSchema): UserCommutes {
        // Fails as a whole with ConversionException if any commute, or the returned query, carries
        // a day code outside 0..6. No partial result is returned.
        return UserCommutes(
            commutes = convert(schema.data.commutes),
            query = convert(schema.data.query)
        )
    }

    /**
     * Converts a [CommuteRequest] into a [UserBehaviorRequestSchema].
     * @param request The [CommuteRequest] to be converted.
     * @return The converted [UserBehaviorRequestSchema].
     */
    override fun convert(request: CommuteRequest): UserBehaviorRequestSchema {
        // Null optional fields stay null. This direction cannot throw, because every DayOfWeek has
        // a code.
        return UserBehaviorRequestSchema(
            origin = request.origin?.let { convert(request = it) },
            dayOfWeek = request.dayOfWeek,
            departureDayOfWeek = request.departureDay?.let { convertDayOfWeek(it) },
            departureTime = request.departureTime,
            destination = request.destination?.let { convert(request = it) },
            arrivalDayOfWeek = request.arrivalDay?.let { convertDayOfWeek(it) },
            arrivalTime = request.arrivalTime,
            limit = request.limit,
            isDemo = request.isDemo,
            commuteId = request.commuteId,
            commuteFreqLessThan = request.commuteFreqLessThan,
            commuteFreqGreaterThan = request.commuteFreqGreaterThan
        )
    }

    /**
     * Converts a [UserBehaviorRequestSchema] into a [CommuteRequest] model.
     *
     * @param schema The [UserBehaviorRequestSchema] to be converted.
     * @return The converted [CommuteRequest].
     * @throws ConversionException If an error occurs during conversion.
     */
    @Throws(ConversionException::class)
    private fun convert(schema: UserBehaviorRequestSchema): CommuteRequest {
        // demo, commuteFreqLessThan and commuteFreqGreaterThan are not copied back. A request read
        // from a response therefore differs from the one sent in those fields.
        return CommuteRequest(
            origin = schema.origin?.let { convert(it) },
            dayOfWeek = schema.dayOfWeek,
            departureDay = schema.departureDayOfWeek?.let { convertDayOfWeek(it) },
            departureTime = schema.departureTime,
            destination = schema.destination?.let { convert(it) },
            arrivalDay = schema.arrivalDayOfWeek?.let { convertDayOfWeek(it) },
            arrivalTime = schema.arrivalTime,
            limit = schema.limit,
            commuteId = schema.commuteId
        )
    }

    /**
     * Converts a [UserLocationSchema] into a [Location] model.
     *
     * @param schema The [UserLocationSchema] to be converted.
     * @return The converted [Location].
     */
    private fun convert(schema: UserLocationSchema): Location {
        // Only latitude and longitude are set. The provider name is fixed to GPS, and other
        // Location fields keep their defaults.
        return Location(LocationManager.GPS_PROVIDER).apply {
            latitude = schema.latitude
            longitude = schema.longitude
        }
    }

    /**
     * Converts a [Location] into a [UserLocationSchema] model.
     *
     * @param request The [Location] to be converted.
     * @return The converted [UserLocationSchema].
     */
    private fun convert(request: Location): UserLocationSchema {
        // Accuracy, altitude, time and every other Location field are dropped. Only the
        // coordinates reach the schema.
        return UserLocationSchema(
            latitude = request.latitude,
            longitude = request.longitude
        )
    }

    /**
     * Converts a list of [UserCommuteSchema] into a list of [Commute] models.
     *
     * @param schema The list of [UserCommuteSchema] to be converted.
     * @return The converted list of [Commute].
     * @throws ConversionException If an error occurs during conversion.
     */
    @Throws(ConversionException::class)
    internal fun convert(schema: List<UserCommuteSchema>): List<Commute> = schema.map { convert(it) }

    /**
     * Converts a [UserCommuteSchema] into a [Commute] model.
     *
     * @param schema The [UserCommuteSchema] to be converted.
     * @return The converted [Commute].
     * @throws ConversionException If an error occurs during conversion.
     */
    @Throws(ConversionException::class)
    private fun convert(schema: UserCommuteSchema): Commute {
        // A missing commuteId or tripId becomes an empty string, and missing paths become an empty
        // list. Consumers never see null for these three fields.
        return Commute(
            likelihood = schema.likelihood,
            origin = convert(schema.origin),
            dayOfWeek = schema.dayOfWeek,
            departureDay = schema.departureDayOfWeek?.let { convertDayOfWeek(it) },
            departureTimeRange = convert(schema.departureTime),
            destination = convert(schema.destination),
            arrivalDay = schema.arrivalDayOfWeek?.let { convertDayOfWeek(it) },
            arrivalTimeRange = convert(schema.arrivalTime),
            lastUpdate = schema.updatedTs,
            commuteId = schema.commuteId ?: "",
            latestTripId = schema.tripId ?: "",
            paths = convertPaths(schema.paths),
        )
    }

    /**
     * Convert list of [UserCommutePathSchema] into [CommutePath]
     *
     * @param paths List of [UserCommutePathSchema].
     * @return List of [CommutePath] paths.
     * */
    private fun convertPaths(paths: List<UserCommutePathSchema>?): List<CommutePath> = mutableListOf<CommutePath>().apply {
        // Null paths yield an empty list rather than null, and the input order is kept.
        paths?.let { paths ->
            paths.forEach { pathSchema ->
                add(convert(pathSchema))
            }
        }
    }

    /**
     * Convert UserCommutePathSchema to CommutePath
     * */
    private fun convert(schema: UserCommutePathSchema): CommutePath {
        return CommutePath(
            id = schema.pathId,
            lastTrip = schema.pathLatestTrip,
            count = schema.pathCount,
            probability = schema.pathProbability,
        )
    }

    /**
     * Converts a [UserOriginSchema] into an [Origin] model.
     *
     * @param schema The [UserOriginSchema] to be converted.
     * @return The converted [Origin].
     */
    private fun convert(schema: UserOriginSchema): Origin {
        return Origin(
            northeastCorner = convert(schema.northeast),
            southwestCorner = convert(schema.southwest),
            duration = convert(schema.dwellDuration)
        )
    }

    /**
     * Converts a [UserDestinationSchema] into a [Destination] model.
     *
     * @param schema The [UserDestinationSchema] to be converted.
     * @return The converted [Destination].
     */
    private fun convert(schema: UserDestinationSchema): Destination {
        return Destination(
            northeastCorner = convert(schema.northeast),
            southwestCorner = convert(schema.southwest)
        )
    }

    /**
     * Converts a [UserTimeSchema] into a [TimeRange] model.
     *
     * @param schema The [UserTimeSchema] to be converted.
     * @return The converted [TimeRange].
     */
    private fun convert(schema: UserTimeSchema): TimeRange {
        // Times are copied as they are, with no reordering and no check that earliest <= median <=
        // latest.
        return TimeRange(
            earliest = schema.earliest,
            median = schema.median,
            latest = schema.latest
        )
    }

    /**
     * Converts a [UserDurationSchema] into a [Duration] model.
     *
     * @param schema The [UserDurationSchema] to be converted.
     * @return The converted [Duration].
     */
    private fun convert(schema: UserDurationSchema): Duration {
        // Values are copied unchanged, with no check that minimum <= median <= maximum.
        return Duration(
            minimum = schema.minimum,
            median = schema.median,
            maximum = schema.maximum
        )
    }

    /**
     * Converts a [DayOfWeek] into its corresponding integer representation (Sunday = 0).
     *
     * @param dayOfWeek The [DayOfWeek] to be converted.
     * @return The corresponding integer representation.
     */
    internal fun convertDayOfWeek(dayOfWeek: DayOfWeek): Int {
        // There is no else branch, so the when is exhaustive over DayOfWeek. Adding an enum
        // constant fails to compile until it is mapped here. Example: WEDNESDAY -> 3.
        return when(dayOfWeek) {
            SUNDAY -> CODE_SUNDAY
            MONDAY -> CODE_MONDAY
            TUESDAY -> CODE_TUESDAY
            WEDNESDAY -> CODE_WEDNESDAY
            THURSDAY -> CODE_THURSDAY
            FRIDAY -> CODE_FRIDAY
            SATURDAY -> CODE_SATURDAY
        }
    }

    /**
     * Converts an int representation of a [DayOfWeek] into a [DayOfWeek] model.
     *
     * @param dayOfWeek The integer representation of a [DayOfWeek] to be converted.
     * @return The corresponding [DayOfWeek].
     * @throws ConversionException If an error occurs during conversion.
     */
    @Throws(ConversionException::class)
    internal fun convertDayOfWeek(dayOfWeek: Int): DayOfWeek {
        // Values outside 0..6, such as 7 or -1, throw ConversionException instead of being wrapped
        // or clamped. Example: 0 -> SUNDAY.
        return when(dayOfWeek) {
            CODE_SUNDAY -> SUNDAY
            CODE_MONDAY -> MONDAY
            CODE_TUESDAY -> TUESDAY
            CODE_WEDNESDAY -> WEDNESDAY
            CODE_THURSDAY -> THURSDAY
            CODE_FRIDAY -> FRIDAY
            CODE_SATURDAY -> SATURDAY
            else -> throw ConversionException("Invalid day of week value: $dayOfWeek")
        }
    }

}
