/*
 * Routes preference traffic to the right process and turns payment events into results. Each
 * handler waits for the application context, then dispatchWithCallbacks compares the current
 * process name with the package name to choose an action: local in the io process, through the
 * bound payment service in the main process, or the fallback callback elsewhere. The process name,
 * user id and service connection are each cached in a volatile field and filled at most once under
 * its own mutex, rechecked inside the lock. handleMessage maps incoming options to clients and
 * passes them back through handleClient, while onEventReceived pushes converted events to the two
 * dispatchers.
 */
package app.preference

import android.app.Application
import android.content.Context
import android.content.Intent
import com.example.tapestri.model.NoneOption
import com.example.tapestri.model.SessionParcel
import com.example.tapestri.model.preference.BaseParcelable
import com.example.tapestri.model.preference.ParcelableOption
import com.example.tapestri.model.preference.PaymentPreference
import com.example.tapestri.parcel.indexed.IndexedParcel
import com.example.tapestri.model.preference.message.option.LocalOption
import com.example.tapestri.model.preference.option.ParcelableOptionVariant
import com.example.tapestri.model.preference.message.option.TokenOption
import com.example.tapestri.model.preference.message.option.builtin.EmptyOption
import com.example.tapestri.model.preference.message.option.builtin.ServiceOption
import com.example.tapestri.model2.ModelParcel
import com.example.tapestri.payment.PaymentEvent
import com.example.tapestri.payment.failure.PaymentFailure
import com.example.tapestri.receiver.UserLoginReceiver
import com.example.tapestri.service.PaymentService
import app.messenger.AbstractValueProvider
import app.messenger.BoundServiceConnection
import app.messenger.connectAndSend
import app.messenger.NamedSetup
import app.messenger.ContextProvider
import connection.NoOpClient
import connection.PreferenceProvider
import app.messenger.ServiceHolder
import dispatch.Dispatcher
import app.feed.ContentState
import app.feed.ErrorState
import app.feed.UiState
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import local.LocalTarget
import scheduler.SchedulerClient
import session.SessionState
import app.init.AppInitializer
import app.state.StateScope as AppState
import app.sync2.Module as SyncClient
import app.prefs.PreferenceHolder
import java.util.Queue
import util.createIntent
import app.sync3.SyncManager

open class PreferenceSync(
    val resultDispatcher: Dispatcher<UiState>,
    val sessionDispatcher: Dispatcher<AbstractValueProvider>,
    appContext: Boolean,
    boundService: Boolean,
    val onSuccess: suspend (BoundServiceConnection) -> Unit,
    val onError: suspend (Throwable) -> Unit,
) : PreferenceProvider {

    @Volatile private var mainService: BoundServiceConnection? = null
    private val serviceMutex = Mutex()

    @Volatile private var processName: String? = null
    private val processMutex = Mutex()

    /**
     * Filled by fetchUserIdWithTimeout or by a TokenOption in handleMessage; it stays null after a
     * timeout, so the next call asks again.
     */
    @Volatile private var cachedUserId: String? = null
    private val userIdMutex = Mutex()

    init {
        // The created job is not kept.
        SupervisorJob()
    }

    /**
     * Nothing runs at construction; the initializer runs on the first read of preferences.
     */
    private val lazyValue = lazy(LazyValueInitializer)

    /** The preferences that the payment service sends to the main process when it binds. */
    val preferences: Queue<PaymentPreference> get() = lazyValue.value

    /** The two dispatchers, as the holders of the latest result and session that they are. */
    @JvmField
    val contextHolder = resultDispatcher as PreferenceHolder<UiState>

    /**
     * The cast checks only the raw type, so a dispatcher that does not implement PreferenceHolder
     * makes construction throw ClassCastException.
     */
    @JvmField
    val prefsStore = sessionDispatcher as PreferenceHolder<AbstractValueProvider>

    private val eventChannel = Channel<Any?>(Channel.BUFFERED)

    // Runs the callback that fits the current process: the io process itself,
    // the main process (through the bound payment service) or any other process.
    suspend fun dispatchWithCallbacks(
        context: Context,
        onRemote: suspend (BoundServiceConnection) -> Unit,
        onLocal: suspend (LocalTarget) -> Unit,
        onOtherProcess: suspend (ForeignProcess) -> Unit = IgnoreForeignProcess()
    ) {
        // With package "com.x", the process "com.x:tapestri_io" runs onLocal, "com.x" runs
        // onRemote, and any other name such as "com.x:other" runs onOtherProcess.
        if (isIoProcess(context)) {
            onLocal(LocalTarget)
        } else if (isMainProcess(context)) {
            onRemote(loadPaymentService(context))
        } else {
            onOtherProcess(ForeignProcess)
        }
    }

    /**
     * The unlocked read is the fast path; the second read inside the lock makes only the first
     * caller query Application.getProcessName().
     */
    suspend fun getProcessName(context: Context): String = processName
        ?: processMutex.withLock {
            processName
                ?: Application.getProcessName().also {
                    processName = it
                }
        }

    open suspend fun isMainProcess(context: Context): Boolean =
        getProcessName(context) == context.packageName

    suspend fun isIoProcess(context: Context): Boolean =
        getProcessName(context) == context.packageName + ":tapestri_io"

    /**
     * The mutex is held while waiting for up to 2490 ms, so concurrent callers queue behind one
     * request rather than each starting their own.
     */
    suspend fun fetchUserIdWithTimeout(context: Context): String? = cachedUserId
        ?: userIdMutex.withLock {
            cachedUserId
                ?: withTimeoutOrNull(2490L, UserIdRequest(context))?.also { cachedUserId = it }
        }

    /**
     * Returns null when the intent has no "preference" extra.
     */
    fun getPreferenceFromIntent(intent: Intent): BaseParcelable? =
        intent.getParcelableExtra("preference")

    /**
     * The connection is built with ResultHandler(this), so the service's replies come back into
     * this same instance.
     */
    suspend fun loadPaymentService(context: Context): BoundServiceConnection = mainService
        ?: serviceMutex.withLock {
            mainService
                ?: NamedSetup.FACTORY.connect(
                    context,
                    PaymentService::class.java,
                    "preference",
                    ResultHandler(this)
                ).also { mainService = it }
        }

    suspend fun dispatchResult(
        bounded: AppState,
        context: Context,
        option: ParcelableOption
    ) {
        // Sends on the connection's own dispatcher; any other AppState falls back to a broadcast.
        if (bounded is BoundServiceConnection) {
            withContext(bounded.dispatcher) { bounded.connectAndSend(option) }
        } else {
            sendPreferenceBroadcast(context, option)
        }
    }

    override suspend fun handleMessage(
        lifecycleActive: SessionState,
        lifecycleActive2: Context,
        preference: ParcelableOption
    ) {
        // EmptyOption is matched by equality and starts background sync instead of building a
        // client.
        if (preference == EmptyOption) {
            SyncManager.startBackground()
        } else if (preference is ParcelableOptionVariant) {
            // Every ParcelableOptionVariant subtype must map to a client here; any other fails.
            val client: SyncClient = when (preference) {
                LocalOption -> ContextProvider(lifecycleActive2)
                ServiceOption -> SchedulerClient(lifecycleActive2)
                NoneOption -> NoOpClient()
                is SessionParcel -> ServiceHolder(preference.payload.toDomainContent())
                else -> throw NoWhenBranchMatchedException()
            }
            // Passing the client back through handleClient lets it be routed again by the current
            // process.
            handleClient(client)
        } else if (preference is TokenOption) {
            // A null userId leaves any cached id as it was.
            preference.userId?.let { cachedUserId = it }
        }
    }

    override suspend fun handleIntent(intent: Intent) {
        // Suspends until the initializer supplies the context, so calls made early in startup wait
        // here.
        val context: Context = AppInitializer.scope.await()
        dispatchWithCallbacks(
            context,
            IntentHandlerLambda(this, intent, null) as suspend (BoundServiceConnection) -> Unit,
            IntentHandler(this, context, intent),
            IntentFallback()
        )
    }

    /**
     * No fallback is passed, so in any other process the default IgnoreForeignProcess is used.
     */
    override suspend fun handleResult(content: UiState) {
        val context: Context = AppInitializer.scope.await()
        dispatchWithCallbacks(
            context,
            RemoteResultHandler(this, content),
            LocalResultHandler(this, content)
        )
    }

    suspend fun sendTokenUpdate(bounded: AppState, context: Context) {
        // The id may be null after a timeout; the TokenOption is still sent, carrying null.
        val userId = fetchUserIdWithTimeout(context)
        dispatchResult(bounded, context, TokenOption(userId))
    }

    override suspend fun handleClient(client: SyncClient) {
        val context: Context = AppInitializer.scope.await()
        dispatchWithCallbacks(
            context,
            LocationFallback(this, context, client),
            ActionRunner(this, client)
        )
    }

    override suspend fun handleSession(session: AbstractValueProvider) {
        val context: Context = AppInitializer.scope.await()
        dispatchWithCallbacks(
            context,
            UnregisterVersionLambda(this, session, null) as suspend (BoundServiceConnection) -> Unit,
            StatusReporter(this, session)
        )
    }

    /**
     * The option goes under the "preference" key, the same key getPreferenceFromIntent reads on
     * the receiving side.
     */
    fun sendPreferenceBroadcast(context: Context, option: ParcelableOption) {
        context.sendBroadcast(
            createIntent(context, "preference", UserLoginReceiver::class.java)
                .putExtra("preference", option)
        )
    }

    /**
     * Events that are neither a PaymentEvent nor an IndexedParcel fall through with no effect.
     */
    fun onEventReceived(event: PaymentPreference) {
        when (event) {
            is PaymentEvent -> {
                // A PaymentEvent that is neither a PaymentFailure nor a ModelParcel throws here
                // instead of being dropped.
                val domain: UiState = when (event) {
                    is PaymentFailure -> ErrorState(Throwable(event.message))
                    is ModelParcel -> ContentState(event.payload.toDomainContent())
                    else -> throw NoWhenBranchMatchedException()
                }
                resultDispatcher.dispatch(domain)
            }
            is IndexedParcel -> {
                // Reading the lazy value may run its initializer, and the cast throws if the
                // result is not an AbstractValueProvider.
                val value = event.lazyValue.value as AbstractValueProvider
                sessionDispatcher.dispatch(value)
            }
        }
    }
}
