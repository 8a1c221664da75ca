package app.limits

import app.callbacks.ItemList
import app.config.ItemRequestBuilder
import app.feed.FeedRefresher
import app.request.retry
import app.settings.sync.BaseItem

internal suspend fun executeRequest(item: BaseItem, refresher: FeedRefresher) {
    // Any item that is not an ItemList fails with a bare Throwable that has no message.
    val block = item as? ItemList ?: throw Throwable()
    val options = ItemRequestBuilder(block.items)
    val outcome = retry(options) { refresher.service.execute(it) }
    block.callback.invoke(outcome)
}
