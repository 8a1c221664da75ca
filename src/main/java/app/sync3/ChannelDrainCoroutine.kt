/*
 * Unregisters the given InsightItem as an update callback through the owner timer's remover,
 * passing the item on unchanged.
 */
package app.sync3

import app.insights.InsightItem

internal class ChannelDrainCoroutine(
    private val owner: ReminderManager,
) {
    suspend operator fun invoke(item: InsightItem) {
        if (item is InsightItem) {
            owner.timer.remover.removeUpdates(callback = item)
        }
    }
}
