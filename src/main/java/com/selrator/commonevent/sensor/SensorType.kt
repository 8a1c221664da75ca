/*
 * Names four sensor kinds as a closed set of constants.
 */
package com.selrator.commonevent.sensor

enum class SensorType {
    ACCELEROMETER,
    BAROMETER,
    GYROSCOPE,
    LOCATION
}
