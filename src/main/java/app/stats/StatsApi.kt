package app.stats

import kotlinx.coroutines.channels.Channel

interface StatsApi {
    val events: Channel<Any?>
}
