package com.selrator.coreengine.constants

/**
 * Describes the environment the core engine runs against, with the hosts its requests go to.
 */
internal enum class CoreEngineEnvironment(var apiHost: String, var trackingHost: String) {
    /**
     * Declaration order sets each ordinal: STAGING is 0 and PROD is 1.
     */
    STAGING("https://api-staging.example", "https://tracking-staging.example"),
    PROD("https://api.example", "https://tracking.example")
}
