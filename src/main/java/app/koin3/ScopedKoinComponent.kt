/*
 * KoinComponent that also exposes a Scope, which each implementer must provide.
 */
package app.koin3

import org.koin.core.scope.Scope

interface ScopedKoinComponent : KoinComponent {
    val scope: Scope
}
