/*
 * The same pass-through wrapper, used when shutdown keeps the instance and runs it at once.
 */
package com.selrator.appex

internal class ShutdownCompleteRelayAlt(private val onShutdownComplete: () -> Unit) : () -> Unit {
    override fun invoke() = onShutdownComplete()
}

internal fun shutdownNotifyCallback(onShutdownComplete: () -> Unit): () -> Unit = ShutdownCompleteRelayAlt(onShutdownComplete)
