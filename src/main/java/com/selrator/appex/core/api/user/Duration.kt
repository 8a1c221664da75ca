package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Defines the minimum, median, and maximum time for a trip to the defined destination.
 *
 * @property minimum estimated time to reach the destination with less likely but best case traffic
 * and speed
 * @property median estimated time to reach the destination with most likely or most common traffic
 * and speed
 * @property maximum estimated time to reach the destination with less likely but worst case traffic
 * and speed
 */
@Parcelize
class Duration(
    val minimum: Int,
    val median: Int,
    val maximum: Int
) : Parcelable {
    /**
     * A plain class, not a data class, so equals compares identity. Prints e.g. {minimum: 5,
     * median: 8, maximum: 12}.
     */
    override fun toString(): String =
        "{minimum: $minimum, median: $median, maximum: $maximum}"
}
