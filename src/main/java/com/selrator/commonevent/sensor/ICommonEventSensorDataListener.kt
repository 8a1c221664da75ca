package com.selrator.commonevent.sensor

/**
 * Interface used to pass back updated sensor data to any registered listeners.
 *
 * @param T The data type the listener expects to be passed in each update.
 */
interface ICommonEventSensorDataListener<T> {

    /**
     * Passes updated sensor data to a listener.
     *
     * @param data The data being passed back to a listener.
     */
    fun onUpdate(data:T)
}
