package com.example.tapestri

import android.util.Log
import api.PingRequest
import app.network.ClientOptions
import app.network.StatsFlowHolder
import app.statsapi.StatsApiImpl
import app.timeout.TimeoutBase
import app.timeout.TimeoutConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts the gateway client: requests queued on the holder's events go out through its
 * SyncRequestHandler, one after another. A ping is queued first.
 */
object GatewayStart {
    @Volatile
    @JvmStatic
    var gateway: StatsFlowHolder? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun start(serverUrl: String, clientKey: String) {
        val holder = StatsFlowHolder(StatsApiImpl(serverUrl), ClientOptions(clientKey), null, 4)
        gateway = holder
        scope.launch {
            for (request in holder.events) {
                runCatching { holder.requestHandler.handleRequest(request as TimeoutBase) }
                    .onFailure { Log.w(TAG, "request failed: $request", it) }
            }
        }
        queue(TimeoutConfig(PingRequest()).apply { handler = { Log.i(TAG, "ping: $it") } })
    }

    @JvmStatic
    fun queue(request: TimeoutBase) {
        gateway?.events?.trySend(request)
    }

    private const val TAG = "Gateway"
}
