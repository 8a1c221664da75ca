/*
 * Wraps a FeedError as a UI state that is compared by its content.
 */
package app.feed

import app.config3.FeedError

internal class ContentState(val content: FeedError) : UiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentState) return false
        return content == other.content
    }

    override fun hashCode(): Int = content.hashCode()

    /**
     * The inherited form prints the class name and the content's hash in hex.
     */
    override fun toString(): String = super.toString()
}
