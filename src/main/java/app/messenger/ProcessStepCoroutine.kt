/*
 * Hands an action to the use case's processor together with its own accountScope.
 */
package app.messenger

import app.sync2.Module as SyncAction
import check.CheckUseCase

suspend fun CheckUseCase<*>.dispatchStep(action: SyncAction) {
    processor.handleAction(accountScope, action)
}
