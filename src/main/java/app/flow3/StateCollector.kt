/*
 * Forwards each WalletEvent unchanged to the repository api's dispatch.
 */
package app.flow3

import wallet.WalletEvent

class StateCollector(private val source: WalletRepository) {
    suspend operator fun invoke(value: WalletEvent) {
        source.api.dispatch(value)
    }
}
