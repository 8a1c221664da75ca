package app.messenger

import app.sync2.SyncAction

/**
 * Uses this step's own accountScope, not one supplied by the caller.
 */
suspend fun ScopedStep.dispatchStep(action: SyncAction) {
    processor.dispatch(accountScope, action)
}
