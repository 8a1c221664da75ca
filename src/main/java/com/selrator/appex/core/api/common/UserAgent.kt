/*
 * Exposes one read-only user agent string for implementers to supply.
 */
package com.selrator.appex.core.api.common

interface UserAgent {
    val userAgentString: String
}
