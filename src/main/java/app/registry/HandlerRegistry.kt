package app.registry

import app.scheduler2.SyncTask
import java.util.concurrent.CopyOnWriteArrayList

/** What SyncManager hands its work and its state to: the sync tasks and the state sources. */
class HandlerRegistry {
    val tasks = Registrations<SyncTask>()
    val sources = Registrations<Any>()

    class Registrations<T> : Iterable<T> {
        private val items = CopyOnWriteArrayList<T>()

        fun register(item: T) {
            items.addIfAbsent(item)
        }

        override fun iterator(): Iterator<T> = items.iterator()
    }
}
