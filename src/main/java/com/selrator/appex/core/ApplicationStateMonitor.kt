/*
 * Tracks whether the app is in the foreground or background and passes each change to subscribed
 * listeners. Once created, it registers itself on the Main thread as a process lifecycle observer,
 * so onResume marks FOREGROUND and onStop marks BACKGROUND. notify handles each change on a
 * single-thread dispatcher, where it stores the state and then calls the listeners.
 */
package com.selrator.appex.core

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.logging.DeviceSnapshot
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

internal object ApplicationStateMonitor : DefaultLifecycleObserver, CoroutineScope {
    /**
     * One worker thread runs the notify jobs in launch order, so the stored state and the listener
     * calls follow event order.
     */
    override val coroutineContext: CoroutineContext = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private var applicationState by Atomic(DeviceSnapshot.ApplicationState.UNKNOWN)
    private val listeners by Atomic<MutableList<(DeviceSnapshot.ApplicationState)->Unit>>(CopyOnWriteArrayList())

    init {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // addObserver runs on Main because lifecycle registration expects the main thread,
                // and a failure here is only logged.
                ProcessLifecycleOwner.get().lifecycle.addObserver(this@ApplicationStateMonitor)
            } catch (e: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Returns UNKNOWN until the first notify job has run.
     */
    fun currentState() = applicationState

    private fun notify(newState: DeviceSnapshot.ApplicationState) = launch {
        applicationState = newState
        listeners.forEach { it(newState) }
    }

    internal fun onApplicationEntersBackground() {
        notify(DeviceSnapshot.ApplicationState.BACKGROUND)
    }

    internal fun onApplicationEntersForeground() {
        notify(DeviceSnapshot.ApplicationState.FOREGROUND)
    }

    override fun onResume(owner: LifecycleOwner) {
        onApplicationEntersForeground()
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onApplicationEntersBackground()
        super.onStop(owner)
    }

    fun subscribe(listener: Listener) {
        listeners.add(listener::onDeviceStateChanged)
    }

    /**
     * A listener for changes between the application's foreground and background state.
     */
    internal interface Listener {
        fun onDeviceStateChanged(newState: DeviceSnapshot.ApplicationState)
    }
}
