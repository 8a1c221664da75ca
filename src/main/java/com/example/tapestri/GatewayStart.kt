package com.example.tapestri

import android.content.Context
import android.util.Log
import api.ApiClient
import api.PingRequest
import app.advertising.AdIdRepository
import app.availability.AvailabilityProxy
import app.config.OptionsSource
import app.config.ScanSettings2
import app.config.StatsSnapshot
import app.config2.Account
import app.config2.ConfigSettings
import app.consent.ConsentManager
import app.consent.Loader
import app.core.PlaybackOptions
import app.core.ReaderOptionsCache
import app.core.SessionSettings
import app.crash.ProcessInspector
import app.data.StartupService
import app.data.StubDataSource
import app.feed.FeedRefresher
import app.flow3.Dispatcher
import app.insights.SyncRepository
import app.network.ClientOptions
import app.network.StatsFlowHolder
import app.progress.ChapterProgress
import app.progress.ReadProgress
import app.records.ExtendedRecord
import app.request.StringPair
import app.statsapi.StatsApiImpl
import app.timeout.TimeoutBase
import app.timeout.TimeoutConfig
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts the gateway client: requests queued on the holder's events go out through its
 * SyncRequestHandler, one after another, and a ping is queued first. Crash reports go to the
 * gateway through the feed: a FeedRefresher whose relay is CrashHandler's sink and whose service
 * posts each batch. The consent state is made as the
 * sync core's start makes it without a server repository: over the app's record service and the
 * stub data source.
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

    /** The feed of crash reports: the crash handler's reports, each batch sent through the refresher. */
    @Volatile
    @JvmStatic
    internal var feed: FeedRefresher? = null
        private set

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun start(context: Context, serverUrl: String) {
        val api = StatsApiImpl(serverUrl)
        val client = ApiClient(api, ClientOptions(context.packageName))
        val holder = StatsFlowHolder(api, client)
        gateway = holder
        scope.launch {
            for (request in holder.events) {
                runCatching { holder.requestHandler.handleRequest(request as TimeoutBase) }
                    .onFailure { Log.w(TAG, "request failed: $request", it) }
            }
        }
        queue(TimeoutConfig(PingRequest()).apply { handler = { Log.i(TAG, "ping: $it") } })

        val appInfo = StringPair(ProcessInspector.findCurrentProcess(context).processName, context.packageName)
        feed = FeedRefresher(sessionSettings(appInfo), CrashReportService(client))

        AdIdRepository.client = AvailabilityProxy(context)
        val service = StartupService()
        service.start(context)
        val settings = ConfigSettings(enabled = false)
        consent = ConsentManager(service, StubDataSource(), settings).also {
            it.syncService = SyncRepository(service, it.storage, settings, isCritical = false)
        }
    }

    /**
     * The sync core's settings with the defaults of the app's settings sections (referral's
     * SessionSettings.buildResult) for the app [window]; the playback buffer is not muted.
     */
    private fun sessionSettings(window: StringPair) = SessionSettings(
        2209L, System.currentTimeMillis(), window, ReaderOptionsCache(true),
        ScanSettings2(true, 2, emptyList(), 89400713L),
        ChapterProgress(true, 40201L, 40201L, 40201L, 20, 5380883L, 88081861L, 123066L, 2, window.second),
        StatsSnapshot(true, 5247317L, false, 90814692L, 17243L, 677460L, 0.0F, 102, 696477L, 3277435L, null, null, 677460L, 0.0F),
        PlaybackOptions(false, false, 0L, false, 0L, 0L, 0L, 0, 0L, 0, 1f, 0L, "feed"),
        Account(true, 54091359L, true, 9, 8175L, false),
        ReadProgress(true, -93L, 176571740L),
        ExtendedRecord(false),
    )

    /** Where the feed's items go: each request's crash report entries are posted to the gateway. */
    private class CrashReportService(private val client: ApiClient) : Dispatcher {
        override suspend fun dispatch(request: Any): Any? {
            val record = client.sendRequest("reports", "crash_reports", Gson().toJson((request as OptionsSource).items), "crash", emptyMap())
            if (record.code !in 200..299) throw IOException("crash reports refused: ${record.code}")
            return record
        }
    }

    @JvmStatic
    fun queue(request: TimeoutBase) {
        gateway?.events?.trySend(request)
    }

    private const val TAG = "Gateway"
}
