/*
 * Gives data types like LocationData a common pair of timestamps.
 */
package com.selrator.commonevent.beans

interface IBaseData {
    val sensorTime: Long
    val timeReceived: Long
}
