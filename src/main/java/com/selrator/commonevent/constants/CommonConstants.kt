package com.selrator.commonevent.constants

/**
 * Float factors are multiplied in, and paired ones cancel: 9.80665 × 0.10197 ≈ 1.0 g. The Long
 * factors keep time math out of Int range: 3 s × SECONDS_TO_NANOSECONDS = 3_000_000_000, which is
 * above Int.MAX_VALUE.
 */
object CommonConstants {
    /**
     * Conversion from milliseconds to seconds
     */
    const val MILLISECONDS_TO_SECONDS = 0.001f

    /**
     * Conversion from m/s^2 to g-force
     */
    const val METERS_PER_SEC_PER_SEC_TO_G = 0.10197f

    /**
     * Conversion from g-force to m/s^2
     */
    const val G = 9.80665f

    /**
     * Conversion from hectoPascals to kPa
     */
    const val HECTOPASCALS_TO_KILOPASCALS = 0.1f

    /**
     * Conversion from meters to miles
     */
    const val METERS_TO_MILES = 0.000621371f

    /**
     * Conversion from nanoseconds to seconds
     */
    const val NANOSECONDS_TO_SECONDS = 0.000000001f

    /**
     * Conversion from nanoseconds to milliseconds
     */
    const val NANOSECONDS_TO_MILLISECONDS = 0.000001f

    /**
     * Conversion from milliseconds to nanoseconds
     */
    const val MILLISECONDS_TO_NANOSECONDS = 1_000_000L

    /**
     * Conversion from seconds to microseconds
     */
    const val SECONDS_TO_MICROSECONDS = 1_000_000L

    /**
     * Conversion from seconds to nanoseconds
     */
    const val SECONDS_TO_NANOSECONDS = 1_000_000_000L

    /**
     * Conversion from seconds to milliseconds
     */
    const val SECONDS_TO_MILLISECONDS = 1_000L

    /**
     * Conversion from miles per hour to meters/second
     */
    const val MILES_PER_HOUR_TO_METERS_PER_SEC = 0.44704f

    /**
     * Conversion from meters/second to mile per hour
     */
    const val METERS_PER_SEC_TO_MILES_PER_HOUR = 2.23694f
}
