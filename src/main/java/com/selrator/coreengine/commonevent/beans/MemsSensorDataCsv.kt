package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/***
 * Contains list of string to write to CSV
 */
@Serializable
@SerialName("memsData")
data class MemsSensorDataCsv(
    @SerialName("location")
    val memsLocation: MutableList<String>,
    @SerialName("acceleration")
    val memsAccelerometerData: MutableList<String>,
    @SerialName("gravity")
    val memsGravityData: MutableList<String>,
    @SerialName("gyroscope")
    val memsGyroDta: MutableList<String>,
    @SerialName("barometer")
    val memsPressureData: MutableList<String>,
    val motion: MutableList<String>
)
