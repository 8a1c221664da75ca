package app.config

import app.state.BaseStateHolder

/**
 * Adapter that turns the selector into a nullable mapper.
 */
class LastSeenMapper(
    val owner: ThrottledScanCache,
) : (BaseStateHolder?) -> Long? {
    /**
     * A null item gives null; otherwise the owner's valueSelector is applied.
     */
    override fun invoke(item: BaseStateHolder?): Long? = item?.let { owner.valueSelector(it) }

}
