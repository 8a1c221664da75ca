/*
 * Maps sensor codes to sensor kinds. fromCode returns UNKNOWN for any unlisted code.
 */
package com.selrator.appex.core.api.driving

enum class SensorType(val code: Int) {
    GPS(0),
    SYSTEM(1),
    ACCELEROMETER(2),
    UNKNOWN(-1),;

    companion object {
        @JvmStatic
        fun fromCode(code : Int) : SensorType {
            return entries.firstOrNull {it.code == code} ?: UNKNOWN
        }
    }
}
