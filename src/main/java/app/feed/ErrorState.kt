/*
 * Wraps a Throwable as a UI state that is compared by its cause.
 */
package app.feed

internal class ErrorState(val cause: Throwable) : UiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorState) return false
        return cause == other.cause
    }

    override fun hashCode(): Int = cause.hashCode()

    /**
     * The inherited form prints the class name and the cause's hash in hex.
     */
    override fun toString(): String = super.toString()
}
