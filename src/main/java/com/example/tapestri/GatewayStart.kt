package com.example.tapestri

import android.content.Context
import android.util.Log
import api.ApiClient
import api.PingRequest
import api.Scheduler
import app.advertising.AdIdRepository
import app.availability.AvailabilityProxy
import app.callbacks.ItemList
import app.config.ScanSettings2
import app.config2.ConfigSettings
import app.consent.ConsentManager
import app.consent.Loader
import app.crash.ProcessInspector
import app.data.StartupService
import app.data.StubDataSource
import app.feedback.CachedFlowSource
import app.feedback.EmptyFlowSource
import app.feedback.FeedbackFlowCollector
import app.feedback.ItemFlowSource
import app.feedback.RepositoryFetchLambda
import app.feedback.ShoppingCenterFetchLambda
import app.feedback.SourceFlow
import app.feedback.SubmitFeedbackFetchLambda
import app.flow.pollingRelay
import app.heartbeat.Heartbeat
import app.init.CrashHandler
import app.insights.SyncRepository
import app.network.ClientOptions
import app.network.StatsFlowHolder
import app.report.CrashReportHandler
import app.request.StringPair
import app.statsapi.StatsApiImpl
import app.timeout.TimeoutBase
import app.timeout.TimeoutConfig
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Starts the gateway client: requests queued on the holder's events go out through its
 * SyncRequestHandler, one after another, and a ping is queued first. Crash reports go to the
 * gateway through a CrashReportHandler, the sink of CrashHandler. The consent state is made as the
 * sync core's start makes it without a server repository: over the app's record service and the
 * stub data source. The feedback syncs (shares, sent and submitted feedback, shopping center) go to the gateway at
 * the start and again each time their max age has passed.
 */
object GatewayStart {
    @Volatile
    @JvmStatic
    var gateway: StatsFlowHolder? = null
        private set

    @Volatile
    @JvmStatic
    var consent: Loader? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun start(context: Context, serverUrl: String) {
        val api = StatsApiImpl(serverUrl)
        val client = ApiClient(api, ClientOptions(context.packageName))
        val holder = StatsFlowHolder(api, client)
        gateway = holder
        Scheduler.primaryFlag.value = true
        scope.launch {
            for (request in holder.events) {
                runCatching { holder.requestHandler.handleRequest(request as TimeoutBase) }
                    .onFailure { Log.w(TAG, "request failed: $request", it) }
            }
        }
        // The server's answer to the ping turns on the second switch of the server-backed cache.
        queue(TimeoutConfig(PingRequest()).apply { handler = { Log.i(TAG, "ping: $it"); Scheduler.secondaryFlag.value = true } })

        val appInfo = StringPair(ProcessInspector.findCurrentProcess(context).processName, context.packageName)
        CrashHandler.sink = CrashReportHandler(appInfo, ScanSettings2(true, 2, emptyList(), 89400713L)) { reports ->
            val record = client.sendRequest("reports", "crash_reports", Gson().toJson(reports.items), "crash", emptyMap())
            if (record.code !in 200..299) throw IOException("crash reports refused: ${record.code}")
        }

        val shares = ItemFlowSource(client, FEEDBACK_MAX_AGE_MILLIS)
        scope.launch { flow<Heartbeat?> { FeedbackFlowCollector(this, shares) }.collect { Log.i(TAG, "share: $it") } }
        poll("feedback", RepositoryFetchLambda(CachedFlowSource(client, FEEDBACK_MAX_AGE_MILLIS), FEEDBACK_MAX_AGE_MILLIS))
        poll("shopping center", ShoppingCenterFetchLambda(FEEDBACK_MAX_AGE_MILLIS, SourceFlow(client)))
        poll("submitted feedback", SubmitFeedbackFetchLambda(FEEDBACK_MAX_AGE_MILLIS, EmptyFlowSource(client)))

        AdIdRepository.client = AvailabilityProxy(context)
        // The ad id's loads wait for the client; it is set now.
        AdIdRepository.scope.complete(Unit)
        val service = StartupService()
        service.start(context)
        val settings = ConfigSettings(enabled = false)
        consent = ConsentManager(service, StubDataSource(), settings).also {
            it.syncService = SyncRepository(service, it.storage, settings, isCritical = false)
        }
    }

    @JvmStatic
    fun queue(request: TimeoutBase) {
        gateway?.events?.trySend(request)
    }

    /** Runs the feedback fetch at the start and again each time its max age has passed, logging each answer. */
    private fun poll(name: String, fetch: suspend () -> Any?) {
        scope.launch { flow<Any?> { pollingRelay(fetch, FEEDBACK_MAX_AGE_MILLIS) }.collect { Log.i(TAG, "$name: $it") } }
    }

    private const val TAG = "Gateway"
    private const val FEEDBACK_MAX_AGE_MILLIS = 60 * 60 * 1000L
}
