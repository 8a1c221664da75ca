/*
 * Provides a gate that is true only when both Scheduler flags are true.
 */
package app.bootstrap

import api.Scheduler

object FeatureGate {
    /**
     * The flags are read at each call, not captured once.
     */
    val isEnabled: () -> Boolean = { Scheduler.primaryFlag.value && Scheduler.secondaryFlag.value }
}
