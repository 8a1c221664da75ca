package app.flows

import kotlinx.coroutines.channels.Channel

/** A part whose events its owner receives from one channel. */
interface EventSource<T> {
    val events: Channel<T>
}
