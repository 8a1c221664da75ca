package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

/** Dispatcher on the main looper, or null when it could not be created. */
@JvmField
val mainDispatcher: HandlerDispatcher? =
    try {
        HandlerContext(
            createHandler(Looper.getMainLooper(), true)
        )
    } catch (e: Throwable) {
        null
    }

/**
 * Async handlers post messages that are not held back by synchronization barriers.
 */
fun createHandler(looper: Looper, async: Boolean): Handler =
    if (async && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Handler.createAsync is looked up reflectively; below API 28 it does not exist, and a
        // plain handler is used
        Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    } else Handler(looper)

fun createDispatcher(handler: Handler, name: String? = null): HandlerDispatcher = HandlerContext(handler, name)
