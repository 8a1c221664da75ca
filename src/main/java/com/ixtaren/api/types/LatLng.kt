package com.ixtaren.api.types

data class LatLng(val lat: Double, val lng: Double) {
    val latitude: Double
        get() = lat

    val longitude: Double
        get() = lng
}
