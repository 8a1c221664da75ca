package com.selrator.coreengine.obfuscated

abstract class LocationFix(
    @Transient val latitude: Double,
    @Transient val longitude: Double,

    @field:jj.c_2("gpsSpeed")
    val speed: Float,
    @field:jj.c_2("gpsAccuracy")
    val accuracy: Float,
    @field:jj.c_2("gpsAltitude")
    val altitude: Double,
    @field:jj.c_2("gpsBearing")
    val bearing: Float,
    @Transient val gpsTime: Long,
    @Transient val elapsedRealtimeNanos: Long,
    @field:jj.c_2("gpsTimeReceived")
    val timeReceived: Long,
) : LocationState() {

    /**
     * Computed once at construction, converting speed from metres per second to miles per hour.
     */
    @Transient
    val adjustedSpeed: Float = GeoMath.metersPerSecondToMph(speed)

}
