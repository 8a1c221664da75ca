package com.ixtaren.api.types

/** The circle, radius in meters, that the user is seen to stay in while stopped. */
data class StopRegion(val lat: Double, val lng: Double, val radius: Double)
