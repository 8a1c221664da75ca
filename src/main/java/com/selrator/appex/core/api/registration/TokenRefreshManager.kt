/*
 * Declares an observable contract for refreshing the session token, where a refresh call names its
 * trigger and start, complete and failed hooks mirror the three TokenRefreshListener callbacks.
 */
package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.observable.BaseObservable

interface TokenRefreshManager : BaseObservable<TokenRefreshListener> {

    /**
     * Callers that omit arguments get the WEB trigger with no url or error code.
     */
    fun refreshToken(trigger: TokenRefreshTrigger = TokenRefreshTrigger.WEB,
                     url: String? = null,
                     errorCode: Int? = null)

    fun onTokenRefreshStart()

    var isUpdating: Boolean
    fun onTokenRefreshComplete(session: Session)
    fun onTokenRefreshFailed(e: Exception)

    /**
     * Each trigger pairs an event key with a readable description of its cause.
     */
    enum class TokenRefreshTrigger(val event: String, val message: String) {
        DRIVING_ENGINE("token_refresh.trigger.de", "Token Refresh Triggered By a Driving Engine Exception"),
        WEB("token_refresh.trigger.web", "Token Refresh Triggered By a Web Exception"),
        MANUAL("token_refresh_trigger.manual", "Token Refresh Triggered by a manual call by user")

    }

}
