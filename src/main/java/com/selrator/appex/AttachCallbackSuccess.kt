package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class AttachCallbackSuccess(val initListener: ArityApp.InitializationCallback) :
    (ArityApp, ArityApp.InitializationType) -> Unit {
    /**
     * Both arguments go to the listener unchanged and in the same order.
     */
    override fun invoke(
        p1: ArityApp, p2: ArityApp.InitializationType
    ) {
        // Any exception thrown by the listener propagates to whoever invoked this function.
        initListener.onArityInitializationSuccess(p1, p2)
    }
}

internal fun attachInitSuccessCallback(
    callback: ArityApp.InitializationCallback
): (ArityApp, ArityApp.InitializationType) -> Unit = AttachCallbackSuccess(callback)
