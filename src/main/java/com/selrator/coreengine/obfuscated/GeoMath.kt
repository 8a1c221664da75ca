package com.selrator.coreengine.obfuscated

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Geographic math utilities: haversine distance and unit conversions.
 */
object GeoMath {

    /**
     * Calculates the great-circle distance between two points using the Haversine formula.
     *
     * @param lat1 Latitude of point 1 in degrees
     * @param lon1 Longitude of point 1 in degrees
     * @param lat2 Latitude of point 2 in degrees
     * @param lon2 Longitude of point 2 in degrees
     * @return Distance in meters
     */
    fun haversineDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Mean Earth radius; the Int is widened to Double in the final product.
        val earthRadiusMeters = 6371000
        val dLat = toRadians(lat2 - lat1)
        val dLon = toRadians(lon2 - lon1)

        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(toRadians(lat1)) * cos(toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)

        // The atan2 form stays well-conditioned for very close points. One degree of latitude
        // gives about 6371000 × π/180 ≈ 111195 m.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        return earthRadiusMeters * c
    }

    /**
     * Converts an angle in degrees to radians.
     *
     * @param deg Angle in degrees
     * @return Angle in radians
     */
    private fun toRadians(deg: Double): Double {
        return deg * Math.PI / 180.0
    }

    /**
     * Converts speed from meters per second to miles per hour.
     *
     * @param meterPerSecond Speed in meters per second
     * @return Speed in miles per hour
     */
    fun metersPerSecondToMph(meterPerSecond: Float): Float {
        // 1 m/s is about 2.23694 mph, so 10 m/s gives about 22.37 mph.
        return meterPerSecond * 2.23694f
    }
}
