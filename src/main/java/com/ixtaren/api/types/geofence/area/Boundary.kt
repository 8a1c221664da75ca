package com.ixtaren.api.types.geofence.area

import com.ixtaren.api.types.LatLng

/** The area of a geofence. */
sealed class Boundary

/** A circle around a center, radius in meters. */
data class CircularBoundary(val center: LatLng, val radius: Double) : Boundary()

/** A polygon through its points, in order. */
data class PolygonBoundary(val points: List<LatLng>) : Boundary()
