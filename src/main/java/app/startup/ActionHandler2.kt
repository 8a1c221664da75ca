/*
 * Routes sync events to background jobs on the shared DefaultAccountScope executor, choosing the
 * job from the event's type; onStart and onStop do nothing. NoOpModule and ExecutionRequest both
 * queue an ActionRunner built with null, while ContextProvider and AppContextHolder queue a
 * SyncManager on the event's context, paired with a SyncLoader or a SyncCoordinator. Any other
 * event is ignored.
 */
package app.startup

import app.account.AccountScope
import app.actions.ActionHandler
import app.chucker.action.ActionRunner
import app.limits.SyncLoader
import app.messenger.AppContextHolder
import app.messenger.ContextProvider
import app.messenger.NoOpModule
import app.sync.SyncCoordinator
import app.sync2.Module as SyncEvent
import app.sync4.SyncManager
import app.scheduler2.DefaultAccountScope
import app.scheduler2.ExecutionRequest

class ActionHandler2 : ActionHandler {
    override suspend fun onStart(scope: AccountScope) {

    }

    override suspend fun onStop(scope: AccountScope) {

    }

    override suspend fun handleAction(scope: AccountScope, event: SyncEvent) {
        when(event) {
            is NoOpModule -> {
                // The cast throws ClassCastException for any other scope type, before anything is
                // queued.
                scope as DefaultAccountScope
                DefaultAccountScope.executor.execute(ActionRunner(null))
            }
            is ContextProvider -> {
                scope as DefaultAccountScope
                DefaultAccountScope.executor.execute(SyncManager(event.context, SyncLoader(event.context)))
            }
            is AppContextHolder -> {
                scope as DefaultAccountScope
                DefaultAccountScope.executor.execute(SyncManager(event.context, SyncCoordinator(event.context)))
            }
            is ExecutionRequest -> {
                scope as DefaultAccountScope
                DefaultAccountScope.executor.execute(ActionRunner(null))
            }
            else -> {
               Unit
            }
        }
    }
}
