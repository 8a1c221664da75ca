/*
 * Holds one location reading. Gson writes speed, accuracy, altitude, bearing and receive time
 * under "gps"-prefixed keys and skips the fields marked @Transient, such as coordinates and clock
 * values.
 */
package com.selrator.coreengine.obfuscated

abstract class LocationFix(
    @Transient val latitude: Double,
    @Transient val longitude: Double,

    @field:com.google.gson.annotations.SerializedName("gpsSpeed")
    val speed: Float,
    @field:com.google.gson.annotations.SerializedName("gpsAccuracy")
    val accuracy: Float,
    @field:com.google.gson.annotations.SerializedName("gpsAltitude")
    val altitude: Double,
    @field:com.google.gson.annotations.SerializedName("gpsBearing")
    val bearing: Float,
    @Transient val gpsTime: Long,
    @Transient val elapsedRealtimeNanos: Long,
    @field:com.google.gson.annotations.SerializedName("gpsTimeReceived")
    val timeReceived: Long,
) : LocationState() {

    /**
     * Computed once at construction from speed through GeoMath.metersPerSecondToMph, and kept out
     * of serialized output.
     */
    @Transient
    val adjustedSpeed: Float = GeoMath.metersPerSecondToMph(speed)

}
