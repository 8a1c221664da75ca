package app.location2

import android.location.Location

/**
 * Orders locations oldest first.
 */
class Earned : Comparator<Location> {
    override fun compare(a: Location, b: Location): Int = a.time.compareTo(b.time)
}
