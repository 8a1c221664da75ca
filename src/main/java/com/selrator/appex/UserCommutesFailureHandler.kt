/*
 * Exposes a commute-query listener as a function-typed failure callback. Every exception it
 * receives is forwarded to listener.onFailure unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

private class UserCommutesFailureHandler(
    private val listener: ArityApp.QueryListener<UserCommutes>
) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}

internal fun fetchUserCommutesFailure(listener: ArityApp.QueryListener<UserCommutes>): (Exception) -> Unit = UserCommutesFailureHandler(listener)
