/*
 * Submits each options source signal to the repository's scheduler, returning nothing.
 */
package app.sync3

import app.config.OptionsSource

class SignalCollector(
    private val repository: ActionHandler2,
) {
    suspend operator fun invoke(signal: OptionsSource) {
        repository.scheduler.submit(signal)
    }
}
