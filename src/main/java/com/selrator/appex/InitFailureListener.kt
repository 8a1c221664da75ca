/*
 * Singleton callback that accepts an initialization failure and returns without acting on it.
 */
package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

private object InitFailureListener : (ArityInitializationFailure) -> Unit {
    override fun invoke(failure: ArityInitializationFailure) {
    }
}
