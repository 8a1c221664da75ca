package app.actions

import app.account.AccountScope
import app.sync2.Module

/** Handles the action queue's items in the queue's account scope. */
interface ActionHandler {
    suspend fun onStart(scope: AccountScope)

    suspend fun onStop(scope: AccountScope)

    suspend fun handleAction(scope: AccountScope, event: Module)
}
