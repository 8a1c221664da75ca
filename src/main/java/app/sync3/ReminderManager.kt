package app.sync3

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import app.availability.ReadyState
import app.bluetooth.WorkerScope
import app.config.OptionsSource
import app.config.TimedSource
import app.config.StatsSnapshot
import app.core.MeasurementSummary
import app.data.DataSource2
import app.events.BatchRequestEvent
import app.insights.Request2
import app.events.RequestEvent
import app.flow3.Dispatcher
import app.intent.createBroadcastIntent
import app.init.CrashHandler
import app.location.LocationSettings
import app.location2.LocationFetchRunner
import app.location2.LocationRepository
import app.location2.enableTrackingJob
import app.location2.readStatusProvider
import app.location2.startSessionJob
import app.parcel.Resolver
import app.display.FailureResult
import app.display.SuccessResult
import app.retry.Retrier
import app.store.createWorker
import app.sync4.SyncWorker
import com.example.tapestri.receiver.DailyReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow

class ReminderManager(
    val context: Context,
    val prefs: StatsSnapshot,
    val questionDao: Dispatcher,
    val clock: Resolver,
    val notifier: DataSource2,
) : SyncWorker {

    /**
     * Declared before scope and the init block, since the launched loop reads timer.events and
     * properties initialize in declaration order.
     */
    val timer = LocationRepository(
        context = context,
        resolver = ReminderPostCoroutine(this),
        prefs = prefs,
    ).start()
    val scope: WorkerScope = createWorker()
    /**
     * Read by getSyncState without locking; volatile makes the latest write visible across
     * threads.
     */
    @Volatile
    var cachedState: MeasurementSummary? = null

    init {
        // 持续消费定时器事件，每个事件单独启动协程处理
        scope.launch {
            LaunchAllStep(this@ReminderManager).invoke(this)
        }
    }

    /**
     * Always returns true; a failing step surfaces as an exception, not as false.
     */
    suspend fun prepare2(): Boolean {
        enableTrackingJob(timer)
        return true
    }

    override suspend fun isEnabled(): Boolean = prepare2()

    override fun getSyncState(): MeasurementSummary? = cachedState

    override suspend fun prepare() {
        startSessionJob(timer)
    }

    /**
     * Enablement is checked once per call; a disabled repository yields a flow that completes
     * immediately.
     */
    override suspend fun fetchItems(request: LocationSettings, interval: Long): Any {
        val repo = timer
        val isEnabled = { readStatusProvider(repo) }
        val dispatcher = Dispatchers.Default
        // 未启用时直接返回空流
        return if (!isEnabled()) {
            emptyFlow<Any>()
        } else {
            // The runner starts anew for every collector of this flow.
            channelFlow<Any> {
                LocationFetchRunner(FlowCollector { send(it) }, request, dispatcher, repo, interval, isEnabled)
            }
        }
    }

    override suspend fun markSynced(time: Long) {
        timer.reschedule(time)
    }

    override suspend fun fetchPage(page: Int): List<Any> {
        val query = TimedSource(MeasurementSummary.DESCRIPTOR, page)
        val result = Retrier.run(policies = query) {
            questionDao.submit(it)
        }
        // A page that still fails after retries reads as empty, just like a genuinely empty page.
        return when (result) {
            is SuccessResult -> @Suppress("UNCHECKED_CAST") (result.value as List<Any>)
            is FailureResult -> emptyList()
        }
    }

    /**
     * Calls with the same requestCode share one PendingIntent; FLAG_UPDATE_CURRENT refreshes its
     * extras.
     */
    suspend fun postReminder(requestCode: Int, request: LocationSettings) {
        // 失败时只记录错误，不向上抛出
        runCatching {
            // 创建意图（Intent），指定接收该意图的广播接收器（此处为 DailyReceiver）
            val intent = createBroadcastIntent(
                context,
                "answer_some_question",
                DailyReceiver::class.java,
            )
            // 创建 PendingIntent ，用于封装意图信息
            val pendingIntent = PendingIntent.getBroadcast(
                // 应用程序上下文
                context,
                // 请求码，用于区分不同的 PendingIntent
                requestCode,
                // 要封装的意图
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12 and above require an explicit mutability flag on every
                    // PendingIntent.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE // 标志位，用于指定 PendingIntent 的标志信息（此处为更新当前且可变）
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT // 标志位，用于指定 PendingIntent 的标志信息（此处为更新当前）
                }
            )
            Retrier.run(policies = Request2(request, pendingIntent)) {
                PostReminderStep(this@ReminderManager).invoke(it)
            }
        }.exceptionOrNull()?.let {
            // The caller's own cancellation goes on; a timed-out location request is reported.
            currentCoroutineContext().ensureActive()
            CrashHandler.reportCaught(it)
        }
    }

    suspend fun dispatchEvent(event: RequestEvent) {
        // Events other than BatchRequestEvent are dropped without any report.
        val request = event as? BatchRequestEvent ?: return
        val items = request.items
        val query = OptionsSource(items, ReadyState)
        val result = Retrier.run(policies = query) {
            questionDao.submit(it)
        }
        // The caller hears the outcome before follow-up work, and follow-up runs only on success.
        request.onResult(result)
        if (result is SuccessResult) {
            @Suppress("UNCHECKED_CAST")
            coroutineScope(LaunchSyncJobs(items, this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

}
