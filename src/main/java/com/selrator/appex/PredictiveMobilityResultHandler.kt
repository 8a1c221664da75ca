/*
 * Adapts a commute-query listener to a plain result callback, so each UserCommutes value delivered
 * through the function type goes straight to listener.onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

private class PredictiveMobilityResultHandler(
    private val listener: ArityApp.QueryListener<UserCommutes>
) : (UserCommutes) -> Unit {
    override fun invoke(userCommutes: UserCommutes) {
        listener.onResult(userCommutes)
    }
}

internal fun fetchUserPredictiveMobilitySuccess(listener: ArityApp.QueryListener<UserCommutes>): (UserCommutes) -> Unit =
    PredictiveMobilityResultHandler(listener)
