package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class AttachCallbackFailure(val initListener: ArityApp.InitializationCallback) :
    (ArityInitializationFailure) -> Unit {

    /**
     * Receives the failure value as the single argument of the function type.
     */
    override fun invoke(p1: ArityInitializationFailure) {
        // The failure object is forwarded as-is, so the listener sees the same instance the caller
        // produced.
        initListener.onArityInitializationFailure(p1)
    }
}

internal fun attachInitFailureCallback(callback: ArityApp.InitializationCallback): (ArityInitializationFailure) -> Unit =
    AttachCallbackFailure(callback)
