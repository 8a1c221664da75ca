package com.selrator.coreengine.constants

/**
 * Describes the environment the core engine runs against.
 */
internal enum class CoreEngineEnvironment {
    /**
     * Declaration order sets each ordinal: STAGING is 0 and PROD is 1.
     */
    STAGING, PROD
}
