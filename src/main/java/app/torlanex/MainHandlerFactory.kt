/*
 * Builds the coroutine dispatcher that CellScanner creates lazily on first use. The dispatcher
 * posts work through a Handler on the looper that LooperHolder supplies.
 */
package app.torlanex

import android.os.Handler
import app.looper.LooperHolder
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlerFactory : Function0<HandlerDispatcher> {
    override fun invoke(): HandlerDispatcher {
        return Handler(LooperHolder.getLooper()).asCoroutineDispatcher()
    }
}
