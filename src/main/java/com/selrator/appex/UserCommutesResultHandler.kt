/*
 * Exposes a commute-query listener as a function-typed result callback. Every UserCommutes value
 * it receives is forwarded to listener.onResult unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.user.UserCommutes

private class UserCommutesResultHandler(
    private val listener: ArityApp.QueryListener<UserCommutes>
) : (UserCommutes) -> Unit {
    override fun invoke(userCommutes: UserCommutes) {
        listener.onResult(userCommutes)
    }
}

internal fun fetchUserCommutesSuccess(listener: ArityApp.QueryListener<UserCommutes>): (UserCommutes) -> Unit = UserCommutesResultHandler(listener)
