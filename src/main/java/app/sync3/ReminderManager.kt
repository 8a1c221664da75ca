package app.sync3

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import app.bluetooth.WorkScope
import app.config.BatchQuery
import app.config.PageQuery
import app.config.StatsSnapshot
import app.core.MeasurementSummary
import app.data.DataSource2
import app.events.BatchRequestEvent
import app.insights.Request2
import app.events.RequestEvent
import app.flow3.Dispatcher
import app.intent.createBroadcastIntent
import app.location2.LocationFetchRunner
import app.location2.LocationRepository
import app.location2.ReadStatusProvider
import app.logging.ErrorReporter
import app.parcel.Resolver
import app.request.RequestSpec
import app.display.FailureResult
import app.display.SuccessResult
import app.retry.Retrier
import app.store.ScopeHolder
import app.sync4.SyncWorker
import app.ui.ButtonType
import com.example.tapestri.receiver.DailyReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.callbackFlow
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
        resolver = PathResolver(this),
        prefs = prefs,
    ).start()
    val scope: WorkScope = ScopeHolder.createWorker()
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
    override suspend fun prepare2(): Boolean {
        coroutineScope {
            PrepareCheckStep(this@ReminderManager).invoke(this)
        }
        return true
    }

    override fun getSyncState(): MeasurementSummary? = cachedState

    override suspend fun prepare() {
        coroutineScope {
            PrepareStep(this@ReminderManager).invoke(this)
        }
    }

    /**
     * Enablement is checked once per call; a disabled repository yields a flow that completes
     * immediately.
     */
    override suspend fun fetchItems(request: RequestSpec, interval: Long): Any {
        val repo = timer
        val isEnabled = ReadStatusProvider(repo)
        val dispatcher = Dispatchers.Default
        // 未启用时直接返回空流
        return if (!isEnabled()) {
            emptyFlow<Any>()
        } else {
            // The runner starts anew for every collector of this flow.
            callbackFlow<Any> {
                LocationFetchRunner(request, interval, dispatcher, repo, isEnabled).invoke(this)
            }
        }
    }

    override suspend fun markSynced(time: Long) {
        timer.reschedule(time)
    }

    override suspend fun fetchPage(page: Int): List<Any> {
        val query = PageQuery(MeasurementSummary.DEFAULT, page)
        val result = Retrier.run(policies = query) {
            FetchPageStep(this@ReminderManager).invoke(it)
        }
        // A page that still fails after retries reads as empty, just like a genuinely empty page.
        return when (result) {
            is SuccessResult -> result.value
            is FailureResult -> emptyList()
        }
    }

    /**
     * Calls with the same requestCode share one PendingIntent; FLAG_UPDATE_CURRENT refreshes its
     * extras.
     */
    suspend fun postReminder(requestCode: Int, request: RequestSpec) {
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
        }.exceptionOrNull()?.let { ErrorReporter.report(it) }
    }

    suspend fun dispatchEvent(event: RequestEvent) {
        // Events other than BatchRequestEvent are dropped without any report.
        val request = event as? BatchRequestEvent ?: return
        val items = request.items
        val query = BatchQuery(items, ButtonType.NONE)
        val result = Retrier.run(policies = query) {
            BatchUploadStep(this@ReminderManager).invoke(it)
        }
        // The caller hears the outcome before follow-up work, and follow-up runs only on success.
        request.onResult(result)
        if (result is SuccessResult) {
            coroutineScope {
                BatchFollowUpStep(items, this@ReminderManager).invoke(this)
            }
        }
    }

}
