package check

import app.account.AccountScope
import app.actions.ActionHandler
import app.check.CheckRequest
import app.startup.ContextInitializer
import app.sync2.Module
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The action queue's base: the items waiting in [queue] go, in order, to a handler with the queue's
 * [accountScope]; [processor] is the queue's own handler.
 */
abstract class CheckUseCase<T : Module>(val accountScope: AccountScope, val processor: ActionHandler) {
    val queue: Queue<T> = ConcurrentLinkedQueue()

    open suspend fun dispatch(params: ActionHandler) {
        while (true) params.handleAction(accountScope, queue.poll() ?: return)
    }

    /** Runs the sync core's context stage on the request's values in the queue's account scope. */
    suspend fun check(request: CheckRequest) =
        ContextInitializer(request.context, request.settings, request.initializer).run(accountScope)
}
