/*
 * Failure outcome wrapping a Throwable; equality defers to that Throwable.
 */
package app.display

class FailureResult(
    val throwable: Throwable,
) : OutcomeBase() {

    /**
     * Builds a new Throwable each time, and Throwable equality is by identity, so two results from
     * the same message are not equal.
     */
    constructor(message: String?) : this(Throwable(message))

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailureResult) return false

        if (throwable != other.throwable) return false

        return true
    }

    public override fun hashCode(): Int = throwable.hashCode()

    public override fun toString(): String = super.toString()
}
