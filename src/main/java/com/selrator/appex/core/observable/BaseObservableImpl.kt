/*
 * Keeps a set of listeners and delivers events to them on a coroutine scope. Registration and
 * removal lock on the set object itself. Each notify call iterates over a copy taken by listeners,
 * so changes made while events are being delivered affect only later calls. Events run on scope,
 * which uses the IO dispatcher unless overridden, and an exception from one listener is swallowed
 * so the rest still get the event.
 */
package com.selrator.appex.core.observable

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.operators.Atomic
import java.util.Collections
import java.util.LinkedHashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

abstract class BaseObservableImpl<ListenerType> : BaseObservable<ListenerType> {

    /**
     * The delegate is never reassigned, so every synchronized block locks the same set;
     * mutableSetOf keeps insertion order, which is the order listeners are notified in.
     */
    private val listenerSet: MutableSet<ListenerType> by Atomic(mutableSetOf())

    open val exceptionManager: ExceptionManager? = null
    open val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    override fun registerListener(listener: ListenerType) {
        synchronized(listenerSet) {
            // Removing first moves an already registered listener to the end: registering A, B,
            // then A again leaves the order B, A.
            unregisterListener(listener)
            try {
                listenerSet += listener
            } catch (e: Exception) {
                // failures while registering are ignored
            }
        }
    }

    override fun unregisterListener(listener: ListenerType) {
        synchronized(listenerSet) {
            try {
                if (listenerSet.isNotEmpty() && listener in listenerSet) {
                    listenerSet -= listener
                }
            } catch (e: Exception) {
                // failures while unregistering are ignored
            }
        }
    }

    fun notify(
        onComplete: () -> Unit = {},
        event: (listener: ListenerType) -> Unit
    ) {
        // Returns at once; listeners run later in a coroutine, and onComplete runs in finally
        // after the loop, even when a listener throws or the set is empty.
        scope.launch {
            try {
                val currentListeners = listeners
                if (currentListeners.isNotEmpty()) {
                    for (listener in currentListeners) {
                        try {
                            event(listener)
                        } catch (e: Exception) {
                            // a failing listener does not stop the others
                        }
                    }
                }
            } catch (e: Exception) {
                // failures while notifying are ignored
            } finally {
                onComplete()
            }
        }
    }

    fun <T> notify(
        data: T,
        onComplete: () -> Unit = {},
        event: suspend (listener: ListenerType, t: T) -> Unit
    ) {
        // Works like the other notify, but event may suspend and receives data along with each
        // listener.
        scope.launch {
            try {
                val currentListeners = listeners
                if (currentListeners.isNotEmpty()) {
                    for (listener in currentListeners) {
                        try {
                            event(
                                listener,
                                data
                            )
                        } catch (e: Exception) {
                            // a failing listener does not stop the others
                        }
                    }
                }
            } catch (e: Exception) {
                // failures while notifying are ignored
            } finally {
                onComplete()
            }
        }
    }
    /**
     * A read-only copy of the set, taken under the lock.
     */
    val listeners: Set<ListenerType>
        get() = synchronized(listenerSet) {
            try {
                Collections.unmodifiableSet(LinkedHashSet(listenerSet))
            } catch (e: Exception) {
                // If copying throws, callers get an empty set instead of an error.
                LinkedHashSet<ListenerType>()
            }
        }
}
