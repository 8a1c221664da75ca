package com.selrator.appex.core.observable

/**
 * Something listeners register with to hear of its events.
 */
interface BaseObservable<ListenerType> {
    fun registerListener(listener: ListenerType)

    fun unregisterListener(listener: ListenerType)
}
