package com.selrator.appex.core.api.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Description of a time range.
 *
 * @property earliest the lowest value of the time range
 * @property median the most likely value of the time range
 * @property latest the highest value of the time range
 */
@Parcelize
class TimeRange(
    val earliest: Int,
    val median: Int,
    val latest: Int
) : Parcelable {
    /**
     * A plain class, so equals compares identity. Prints e.g. {earliest: 1, median: 2, latest: 3}.
     */
    override fun toString(): String =
        "{earliest: $earliest, median: $median, latest: $latest}"
}
