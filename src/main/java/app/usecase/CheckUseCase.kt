package app.usecase

import app.account.AccountScope
import app.sync2.Module

/** A step of the sync core: it is run in an account scope, and is handed that scope's actions. */
interface CheckUseCase {
    suspend fun onAction(accountScope: AccountScope)

    suspend fun dispatch(accountScope: AccountScope, action: Module)

    suspend fun run(scope: AccountScope)
}
