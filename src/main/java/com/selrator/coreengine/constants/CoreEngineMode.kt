/*
 * Names the core engine's modes, each paired with a fixed integer value.
 */
package com.selrator.coreengine.constants

enum class CoreEngineMode(val value : Int) {
    IDLE(0),
    RECORDING(1),
    /**
     * No mode here takes the value 2.
     */
    SHUTDOWN(3)
}
