/*
 * Success outcome holding any value; a null value hashes to 0.
 */
package app.display

class SuccessResult(
    val value: Any?,
) : OutcomeBase() {

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false

        // Compares the values with their own equals, so a null value equals only another null.
        if (value != other.value) return false

        return true
    }

    public override fun hashCode(): Int = value?.hashCode() ?: 0

    public override fun toString(): String = super.toString()
}
