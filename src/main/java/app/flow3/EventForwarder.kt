package app.flow3

import app.chucker.transform.ConfigItem

class EventForwarder(private val repo: WalletRepository) {
    /** Passes the fetch request to the record service unchanged; used as the retry callback. */
    suspend operator fun invoke(request: ConfigItem) {
        repo.api.dispatch(request)
    }
}
