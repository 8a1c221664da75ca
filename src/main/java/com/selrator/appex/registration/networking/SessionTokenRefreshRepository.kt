/*
 * Declares a single operation that refreshes the current session and yields a nullable Session.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session

interface SessionTokenRefreshRepository {
    fun refreshSession(): Session?
}
