/*
 * Holds one context and three registries for instances, scopes and properties, each built with a
 * reference to this application. initialize creates the root scope first and then registers
 * default instances, scopes and properties. loadModules flattens the modules into one definition
 * list, hands it to the instance registry with the override flag, then to the context. Scope
 * creation and lookup go straight to the context.
 */
package app.koin2

import log.Logger2
import log.NoOpLogger
import module.Module
import module.ModuleLoader
import qualifier.Qualifier
import registry.InstanceRegistry
import registry.KoinContext
import registry.ScopeRegistry
import scope.Scope
import timing.Clock
import org.koin.core.logger.Level
import property.PropertyRegistry

class KoinApplication {

    val koin = KoinContext(this)
    val instanceRegistry = InstanceRegistry(this)
    val scopeRegistry = ScopeRegistry(this)
    val propertyRegistry = PropertyRegistry(this)
    var logger: Logger2 = NoOpLogger()

    fun initialize() {
        koin.createRootScope()
        instanceRegistry.registerDefaults()
        scopeRegistry.registerDefaultScopes()
        propertyRegistry.registerDefaultProperties()
    }

    fun createEagerInstances() {
        val msg = "Eager instances ..."
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, msg)
        }

        // Elapsed time in milliseconds from the clock's nanosecond readings
        val start = Clock.nanoTime()
        instanceRegistry.createEagerInstances()
        val end = Clock.nanoTime()
        // Dividing by 1E06 yields a Double, so 2,500,000 ns becomes 2.5 ms; the Pair's first slot
        // is discarded.
        val (_, duration) = Pair(Unit, (end - start) / 1E06)
        val msg2 = "Eager instances created in $duration ms"
        if (logger.isAt(Level.DEBUG)) {
            logger.display(Level.DEBUG, msg2)
        }
    }

    fun createScope(scopeId: String, qualifier: Qualifier, source: Any?): Scope =
        koin.createScope(scopeId, qualifier, source)

    fun getScope(scopeId: String): Scope? =
        koin.getScope(scopeId)

    fun loadModules(modules: List<Module>, allowOverride: Boolean = true) {
        val definitions = ModuleLoader.flatten(modules)
        instanceRegistry.registerDefinitions(definitions, allowOverride)
        koin.loadDefinitions(definitions)
    }
}
