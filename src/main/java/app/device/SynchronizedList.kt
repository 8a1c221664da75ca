/*
 * Guards a mutable list with a coroutine Mutex so concurrent adds and drains never interleave.
 */
package app.device

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A list passed in must not be touched directly, since only calls here hold the lock.
 */
class SynchronizedList<T>(private val items: MutableList<T> = mutableListOf()) {
    private val mutex = Mutex()

    suspend fun add(item: T): Boolean = mutex.withLock {
        items.add(item)
    }

    suspend fun addAll(elements: List<T>): Boolean = mutex.withLock {
        items.addAll(elements)
    }

    /**
     * Copy and clear share one lock, so a concurrent add lands in this batch or the next, never
     * both.
     */
    suspend fun drainAll(): List<T> = mutex.withLock {
        val drained = items.toList()
        items.clear()
        drained
    }
}
