package app.sync3

import app.core.SessionSettings

internal class SaveStateStep(
    private val owner: SettingsSync,
) {
    /**
     * Persists through the owner's questionDao; any failure propagates to the caller.
     */
    suspend operator fun invoke(state: SessionSettings) {
        owner.questionDao.save(state)
    }
}
