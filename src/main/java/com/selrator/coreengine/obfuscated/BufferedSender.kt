/*
 * Decouples producers from a consumer through an unbounded channel. send launches a coroutine on
 * the send scope that enqueues the item. A single coroutine, started at construction on the
 * process scope, drains the channel and passes each item to the subclass's onItem in arrival
 * order.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Queues items sent on one scope and hands them to [onItem] on another.
 */
internal abstract class BufferedSender<T : Any?>(
    private val sendCoroutineScope: CoroutineScope,
    private val processCoroutineScope: CoroutineScope
) {

    private var channel = Channel<T>(Channel.UNLIMITED)

    init {
        initialise(channel)
    }

    abstract fun onItem(item: T)

    private fun initialise(channel: Channel<T>) {
        processCoroutineScope.launch {
            channel.consumeEach {
                try {
                    // Errors from one item are only logged, so the loop keeps consuming later
                    // items.
                    onItem(it)
                } catch (e: Exception) {
                    CoreLogger.logMessage(
                        BCH_MGR,
                        "initialise",
                        e.localizedMessage
                    )
                }
            }
        }
    }

    /**
     * Each call launches its own coroutine, so the order between separate calls depends on the
     * send scope's dispatcher.
     */
    fun send(item: T) {
        sendCoroutineScope.launch {
            try {
                channel.send(item)
            } catch (e: Exception) {
                CoreLogger.logMessage(
                    BCH_MGR,
                    "send",
                    "Exception: ${e.localizedMessage}"
                )
            }
        }
    }

    companion object {
        private const val BCH_MGR = "BCH_MGR"
    }
}
