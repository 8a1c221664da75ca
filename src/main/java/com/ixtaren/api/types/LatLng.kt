package com.ixtaren.api.types

data class LatLng(val lat: Double, val lng: Double)
