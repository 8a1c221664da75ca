/*
 * Asks SyncManager to refresh without forcing it each time the loader is invoked.
 */
package app.sync3

class SettingsLoader {
    suspend operator fun invoke() {
        SyncManager.refresh(forceRefresh = false)
    }
}
