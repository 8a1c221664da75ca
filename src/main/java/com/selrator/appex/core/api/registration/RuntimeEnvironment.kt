/*
 * Pairs each API environment with its base URL; only STAGING sets isDebug, and PRODUCTION keeps
 * the false default.
 */
package com.selrator.appex.core.api.registration

enum class RuntimeEnvironment(
    var baseUrl: String,
    val isDebug: Boolean = false,
) {
    STAGING(baseUrl = "https://api-staging.sdk.example", isDebug = true),
    PRODUCTION(baseUrl = "https://api.sdk.example"),
    ;
}
