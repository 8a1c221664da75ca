/*
 * Implements CheckUseCase so that dispatch forwards each action to runStep, which filters by
 * action type and then submits an ActionRunner built from the stored ComponentInitializer to the
 * coordinator of the account scope. onAction does nothing.
 */
package app.messenger

import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.chucker.action.ActionRunner
import app.feed.ContentStore
import app.scheduler2.DataSyncManager as SyncManager
import app.scheduler2.ExecutionRequest as ScheduledSyncAction
import app.sync2.Module as SyncAction
import app.usecase.CheckUseCase

internal abstract class AbstractProcessingStep(
    private val context: ComponentInitializer,
) : CheckUseCase {
    override suspend fun onAction(
        accountScope: AccountScope,
    ) {
    }

    override suspend fun dispatch(
        accountScope: AccountScope,
        action: SyncAction,
    ) {
        runStep(
            accountScope = accountScope,
            action = action,
        )
    }

    private suspend fun runStep(
        accountScope: AccountScope,
        action: SyncAction,
    ) {
        // NoOpModule skips the flag and goes straight to submission. ScheduledSyncAction first
        // sets the flag on a ContentStore over primarySource, which throws if that is null. Any
        // other action returns without submitting.
        if (action !is NoOpModule) {
            if (action is ScheduledSyncAction) {
                val store = ContentStore(context.primarySource!!)
                store.setFlag(
                    value = true,
                )
            } else {
                return
            }
        }
        // Assumes the scope is a SyncManager; any other scope throws ClassCastException.
        val syncCoordinator = (accountScope as SyncManager)
            .syncCoordinator
        syncCoordinator.submit(
            action = ActionRunner(
                initializer = context,
            ),
        )
    }
}
