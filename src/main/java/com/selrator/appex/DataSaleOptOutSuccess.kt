package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class DataSaleOptOutSuccess(val listener: ArityApp.UpdateListener) : () -> Unit {
    /**
     * Takes no arguments because the success path carries no result.
     */
    override fun invoke() {
        // Each invocation calls the listener again; repeated calls are not filtered.
        listener.onSuccess()
    }
}

internal fun dataSaleOptOutSuccess(listener: ArityApp.UpdateListener): () -> Unit = DataSaleOptOutSuccess(listener)
