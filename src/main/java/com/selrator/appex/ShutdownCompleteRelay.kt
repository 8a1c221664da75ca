/*
 * Pass-through wrapper handed to AritySDK.removeInstance when shutdown removes the instance.
 */
package com.selrator.appex

internal class ShutdownCompleteRelay(private val onShutdownComplete: () -> Unit) : () -> Unit {
    override fun invoke() = onShutdownComplete()
}

internal fun shutdownRemovedCallback(onShutdownComplete: () -> Unit): () -> Unit = ShutdownCompleteRelay(onShutdownComplete)
