package app.flow

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.app.Application
import android.content.Context
import app.torlanex.IoScope
import app.coroutine.DelegatingScope
import app.sampling.AbstractBase
import app.sampling.Breadcrumb
import app.sampling.LocationFallback
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tracks whether the app process is in the foreground and exposes it as a [MutableStateFlow].
 */
public class StateHolder internal constructor(
    internal val appContext: Context,
    internal val scope: Job
) {

    /**
     * The foreground/background state of the process, as last computed by [currentState].
     */
    internal val stateFlow: MutableStateFlow<AbstractBase> = MutableStateFlow(currentState())

    /**
     * Built during construction, before mutex exists, so callbacks must not call refresh until
     * construction finishes.
     */
    val activityCallbacks: Application.ActivityLifecycleCallbacks = createActivityCallbacks()

    fun currentState(): AbstractBase {
        val service = appContext.applicationContext.getSystemService(Context.ACTIVITY_SERVICE)
        // A missing service or a null process list gives null, which counts as background.
        val appInForeground = (service as? ActivityManager)?.runningAppProcesses
            ?.any { it.importance == IMPORTANCE_FOREGROUND }
        return when (appInForeground) {
            true -> LocationFallback
            else -> Breadcrumb
        }
    }

    fun refresh() {
        // scope becomes the parent job, so cancelling it also cancels any pending refresh.
        val context = scope + Dispatchers.IO + DelegatingScope.instance
        IoScope.instance.launch(context) {
            // Serialises refreshes so reading the state and writing the flow never interleave.
            mutex.withLock {
                val latestState = currentState()
                // StateFlow already drops equal values; this check only skips a redundant write.
                if (stateFlow.value != latestState) {
                    stateFlow.value = latestState
                }
            }
        }
    }

    fun createActivityCallbacks(): Application.ActivityLifecycleCallbacks = AppStateCallbacks(this)

    @JvmField
    val listeners = CopyOnWriteArraySet<Any>()
    private val mutex: Mutex = Mutex()
    /**
     * Both default lambdas pass the same activityCallbacks instance, so unregistering removes
     * exactly what registering added.
     */
    var registerCallbacks: (Application) -> Unit = { it.registerActivityLifecycleCallbacks(activityCallbacks) }
    var unregisterCallbacks: (Application) -> Unit = { it.unregisterActivityLifecycleCallbacks(activityCallbacks) }
}
