package app.prefs

import dispatch.Dispatcher

/** A dispatcher that keeps the latest value dispatched to it, until that value is unregistered. */
class PreferenceHolder<T> : Dispatcher<T> {
    @Volatile
    var value: T? = null
        private set

    override fun dispatch(value: T) {
        this.value = value
    }

    fun unregister(value: T) {
        if (this.value == value) this.value = null
    }
}
