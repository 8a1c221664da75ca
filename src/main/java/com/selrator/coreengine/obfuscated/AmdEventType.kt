package com.selrator.coreengine.obfuscated

/**
 * Defines different AMD events that can be sent by Core engine
 * Collision AMD - collision event
 * Acceleration AMD - acceleration event
 */
enum class AmdEventType {
    /**
     * Renaming a constant changes the string that name and valueOf use.
     */
    COLLISION_AMD, ACCELERATION_AMD
}
