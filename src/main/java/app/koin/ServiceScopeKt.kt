package app.koin

import android.app.Service
import org.koin.android.ext.android.getKoin
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.component.getScopeId
import org.koin.core.component.getScopeName
import org.koin.core.scope.Scope

/**
 * Returns the scope of this service, creating it when none exists yet.
 *
 * @return [Scope]
 */
fun Service.getServiceScope(): Scope =
    also { check(this is AndroidScopeComponent) { "Service should implement AndroidScopeComponent" } }.run { getKoin().run { getScopeOrNull(this@getServiceScope.getScopeId()) ?: createScope(this@getServiceScope.getScopeId(), this@getServiceScope.getScopeName(), this@getServiceScope) } }

/**
 * Closes the scope of this service.
 *
 * @see Service.getServiceScope
 */
fun Service.closeServiceScope() {
    // Throws IllegalStateException unless the service implements AndroidScopeComponent; the smart
    // cast then exposes scope.
    check(this is AndroidScopeComponent) { "Service should implement AndroidScopeComponent" }
    // Closes the component's own scope property rather than looking one up by scope id.
    scope.close()
}

/**
 * Lazily resolves the scope of this service.
 *
 * @see Service.getServiceScope
 */
fun Service.lazyServiceScope(): Lazy<Scope> =
    lazy { getServiceScope() }
