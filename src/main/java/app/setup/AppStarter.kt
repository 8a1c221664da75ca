/*
 * Initializes a Koin application, applies the optional declaration, then creates eager instances.
 */
package app.setup

import org.koin.core.KoinApplication

fun startApp(appDeclaration: (KoinApplication.() -> Unit)?): KoinApplication = KoinApplication.init().apply {
    appDeclaration?.invoke(this)
    createEagerInstances()
}
