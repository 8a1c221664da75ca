package app.sync3

import app.state.BaseStateHolder

class RefreshStep(
    private val syncer: ActionHandler2,
    private val sinceMs: Long,
) {
    /**
     * The overdue check uses sinceMs fixed at construction, not the current time.
     */
    suspend operator fun invoke(pending: List<BaseStateHolder>) = syncer.hasAnyOverdue(pending, sinceMs)
}
