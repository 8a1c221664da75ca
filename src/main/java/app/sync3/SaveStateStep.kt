package app.sync3

import app.resume.DelayedResume

internal class SaveStateStep(
    private val owner: CacheLoader,
) {
    /**
     * Reads through the owner's storage; any failure propagates to the caller.
     */
    suspend operator fun invoke(state: DelayedResume): Any? {
        return owner.storage.dispatch(state)
    }
}
