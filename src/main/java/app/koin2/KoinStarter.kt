/*
 * Wraps one application object and exposes its startup steps, with loadModules returning this so
 * calls can be chained. Module loading passes the starter's allowOverride flag, true by default,
 * through to the application.
 */
package app.koin2

import module.Module
import timing.Clock
import org.koin.core.logger.Level

class KoinStarter {

    val koinApplication: KoinApplication = KoinApplication()
    var allowOverride = true

    companion object {
        fun create(): KoinStarter = KoinStarter()
    }

    fun start() {
        koinApplication.initialize()
    }

    fun createEagerInstances() {
        koinApplication.createEagerInstances()
    }

    fun loadModules(modules: List<Module>): KoinStarter {
        val logger = koinApplication.logger
        // Timing and the definition count are computed only when INFO is enabled; otherwise the
        // modules load with no measurement.
        if (logger.isAt(Level.INFO)) {
            // Elapsed time in milliseconds from the clock's nanosecond readings
            val start = Clock.nanoTime()
            registerModules(modules)
            val end = Clock.nanoTime()
            val (_, duration) = Pair(Unit, (end - start) / 1E06)
            val count = koinApplication.instanceRegistry.size()
            koinApplication.logger.display(Level.INFO, "loaded ${count} definitions in $duration ms")
        } else {
            registerModules(modules)
        }
        return this
    }

    fun registerModules(modules: List<Module>) =
        koinApplication.loadModules(modules, allowOverride)
}
