/*
 * Walks the fetcher's entries in order, casting each to BaseSuspendLambda and passing it to
 * collectResult one at a time.
 */
package app.flow3

import app.store.BaseSuspendLambda

class ItemLoop(private val owner: WalletRepository) {
    suspend operator fun invoke() {
        val iterator = owner.fetcher.entries().iterator()
        while (iterator.hasNext()) {
            val item = iterator.next() as BaseSuspendLambda
            owner.collectResult(item)
        }
    }
}
