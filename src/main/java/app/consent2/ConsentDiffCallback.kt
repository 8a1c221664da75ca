/*
 * Compares purpose items for list diffing: two items are the same row when their ids match, and
 * they need rebinding only when label or status differs.
 */
package app.consent2

import androidx.recyclerview.widget.DiffUtil
import model.PurposeItem

class ConsentDiffCallback : DiffUtil.ItemCallback<PurposeItem>() {
    override fun areItemsTheSame(item1: PurposeItem, item2: PurposeItem) = item1.id == item2.id

    override fun areContentsTheSame(item1: PurposeItem, item2: PurposeItem) =
        item1.label == item2.label &&
            item1.status == item2.status
}
