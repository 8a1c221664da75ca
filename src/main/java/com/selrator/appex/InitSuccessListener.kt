/*
 * Singleton callback that takes the app and its initialization type, then returns without acting.
 */
package com.selrator.appex

private object InitSuccessListener :
    (ArityApp, ArityApp.InitializationType) -> Unit {
    override fun invoke(arityApp:ArityApp, initializationType:ArityApp.InitializationType ) {
    }
}
