/*
 * Scan settings whose mode is looked up from modeCode each time it is read.
 */
package app.config

data class ScanSettings2(
    val enabled: Boolean,
    val modeCode: Int,
    val modes: List<Any?>,
    val timeoutMillis: Long,
) {
    /**
     * first throws NoSuchElementException if none of the listed states has a matching code.
     */
    val mode: ScanMode
        get() = listOf(IdleState.INSTANCE, ReadyState.INSTANCE, PausedState.INSTANCE, StoppedState.INSTANCE).first { it.code == modeCode }

    override fun toString(): String = super.toString()
}
