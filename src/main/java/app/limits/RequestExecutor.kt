/*
 * Takes an item that must be an ItemList and passes its items, starting from ReadyState, to
 * Retrier.retry. Each try dispatches through the refresher's service, and the result goes to the
 * item's callback.
 */
package app.limits

import app.callbacks.ItemList
import app.config.OptionsSource
import app.feed.FeedRefresher
import app.retry.Retrier
import app.settings.sync.BaseItem
import app.availability.ReadyState

internal suspend fun executeRequest(item: BaseItem, refresher: FeedRefresher) {
    // Any other BaseItem type fails with a bare Throwable.
    val block = item as? ItemList ?: throw Throwable()
    val options = OptionsSource(block.items, ReadyState)
    val outcome = Retrier.retry(options) { refresher.service.dispatch(it) }
    block.callback.invoke(outcome)
}
