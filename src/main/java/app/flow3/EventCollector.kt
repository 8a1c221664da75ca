/*
 * Forwards each SuspendedResume unchanged to the repository api's dispatch.
 */
package app.flow3

import app.resume.SuspendedResume

class EventCollector(private val source: WalletRepository) {
    suspend operator fun invoke(value: SuspendedResume) {
        source.api.dispatch(value)
    }
}
