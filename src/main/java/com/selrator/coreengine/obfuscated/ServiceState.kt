/*
 * Lifecycle states of a service, from not started through stopped.
 */
package com.selrator.coreengine.obfuscated

enum class ServiceState {
    NOT_STARTED,
    STARTING,
    STARTED,
    STOPPED
}
