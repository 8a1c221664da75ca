/*
 * Reports each lifecycle transition of the service to subclasses through onServiceStateChanged. It
 * does this by writing the new state into a LiveData whose forever observer relays each change at
 * once.
 */
package com.selrator.coreengine.obfuscated

import android.app.Service
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

abstract class ObservableService : Service() {
    private val stateLiveData = MutableLiveData<ServiceState>()
    private val stateObserver = Observer<ServiceState> {
        forwardState(this, it)
    }

    /**
     * Registration happens during construction, so NOT_STARTED reaches the subclass before
     * onCreate runs.
     */
    init {
        stateLiveData.observeForever(stateObserver)
        stateLiveData.value = ServiceState.NOT_STARTED
    }

    override fun onCreate() {
        stateLiveData.value = ServiceState.STARTING
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stateLiveData.value = ServiceState.STARTED
        return super.onStartCommand(intent, flags, startId)
    }

    override fun stopService(name: Intent?): Boolean {
        stateLiveData.value = ServiceState.STOPPED
        return super.stopService(name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // NOT_STARTED is set before the observer is removed, so the subclass still receives this
        // final state.
        stateLiveData.value = ServiceState.NOT_STARTED
        stateLiveData.removeObserver(stateObserver)
    }

    private fun forwardState(observableService: ObservableService, serviceState: ServiceState) {
        observableService.onServiceStateChanged(serviceState)
    }

    abstract fun onServiceStateChanged(serviceState: ServiceState)
}
