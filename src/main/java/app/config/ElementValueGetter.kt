package app.config

import app.state.BaseStateHolder

/**
 * Default selector: extracts the recorded timestamp.
 */
internal object ElementValueGetter : (BaseStateHolder) -> Long {
    /**
     * ThrottledScanCache uses this as valueSelector when none is passed.
     */
    override fun invoke(event: BaseStateHolder): Long = event.timestamp()
}
