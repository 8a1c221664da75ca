package com.selrator.appex

/**
 * An adapter class that bridges Kotlin function type to an interface.
 *
 * This class enables calling a Java interface method using Kotlin function syntax.
 */
internal class DataSaleOptOutFailure(val listener: ArityApp.UpdateListener) : (Exception) -> Unit {
    /**
     * The star-free listener type means one adapter serves every opt-out update failure.
     */
    override fun invoke(p1: Exception) {
        // The exception is passed through unchanged.
        listener.onFailure(p1)
    }
}

internal fun dataSaleOptOutFailure(listener: ArityApp.UpdateListener): (Exception) -> Unit = DataSaleOptOutFailure(listener)
